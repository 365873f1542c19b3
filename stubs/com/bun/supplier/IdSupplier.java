/*
 * Stand-in for the MSA OAID SDK's com.bun.supplier.IdSupplier (miit_mdid 1.0.1x AAR, not served by
 * any registry): the device identifiers handed to IIdentifierListener. Called members only.
 */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
