/*
 * Stand-in for the MSA OAID SDK's com.bun.supplier.IIdentifierListener (miit_mdid 1.0.1x AAR, not
 * served by any registry): the callback that receives the identifiers. Called members only.
 */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
