/*
 * Decorates another SSLSocketFactory. Every createSocket overload delegates to the wrapped factory
 * and then restricts the resulting SSL socket to TLSv1.1 and TLSv1.2. The cipher-suite queries
 * pass straight through. HttpEngine.enableTls installs this factory as the HttpsURLConnection
 * default. Checked exceptions from the delegate are rethrown unchecked because these overrides
 * declare none.
 */
package com.ralrirex.mobile.http.engine;

public class TlsSocketFactory extends javax.net.ssl.SSLSocketFactory {
  /**
   * Every protocol not listed here is disabled on each socket. If the device supports neither
   * protocol, setEnabledProtocols throws IllegalArgumentException.
   */
  private static final String[] TLS_PROTOCOLS = {"TLSv1.1", "TLSv1.2"};

  /**
   * Supplies the actual sockets and cipher-suite lists.
   */
  final javax.net.ssl.SSLSocketFactory delegate;

  public TlsSocketFactory(javax.net.ssl.SSLSocketFactory delegate) {
    this.delegate = delegate;
  }

  private java.net.Socket enableProtocols(java.net.Socket socket) {
    // Plain sockets pass through unchanged; only SSLSocket instances get the protocol restriction.
    if (socket instanceof javax.net.ssl.SSLSocket) {
      ((javax.net.ssl.SSLSocket) socket).setEnabledProtocols(TLS_PROTOCOLS);
    }
    return socket;
  }

  @Override
  public java.net.Socket createSocket(java.net.Socket socket, java.lang.String host, int port,
      boolean autoClose) {
    try{
      // Layers TLS over an already-connected socket; autoClose decides whether closing the TLS
      // socket closes the underlying one.
      return enableProtocols(delegate.createSocket(socket, host, port, autoClose));
    }catch(Throwable t){
      throw sneakyThrow(t);
    }
  }

  @Override
  public String[] getDefaultCipherSuites() {
    return delegate.getDefaultCipherSuites();
  }

  @Override
  public String[] getSupportedCipherSuites() {
    return delegate.getSupportedCipherSuites();
  }

  @Override
  public java.net.Socket createSocket(java.lang.String host, int port) {
    try{
      return enableProtocols(delegate.createSocket(host, port));
    }catch(Throwable t){
      throw sneakyThrow(t);
    }
  }

  @Override
  public java.net.Socket createSocket(java.lang.String host, int port, java.net.InetAddress localHost, int localPort) {
    try{
      return enableProtocols(delegate.createSocket(host, port, localHost, localPort));
    }catch(Throwable t){
      throw sneakyThrow(t);
    }
  }

  @Override
  public java.net.Socket createSocket(java.net.InetAddress host, int port) {
    try{
      return enableProtocols(delegate.createSocket(host, port));
    }catch(Throwable t){
      throw sneakyThrow(t);
    }
  }

  @Override
  public java.net.Socket createSocket(java.net.InetAddress address, int port, java.net.InetAddress localAddress, int localPort) {
    try{
      return enableProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }catch(Throwable t){
      throw sneakyThrow(t);
    }
  }

  /*rethrows checked exceptions without declaring them*/
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    // Same unchecked-rethrow trick as in HttpEngine; the return type only lets callers write
    // "throw sneakyThrow(t)".
    throw (T) throwable;
  }

}
