package com.ralrirex.mobile.http.engine;

/**
 * Wraps another factory and limits each SSL socket it creates to TLSv1.1 and TLSv1.2. Non-SSL
 * sockets pass through unchanged.
 */
public class TlsSocketFactory extends javax.net.ssl.SSLSocketFactory {
  /**
   * This replaces the enabled list. A protocol the platform lacks makes setEnabledProtocols throw
   * IllegalArgumentException.
   */
  private static final String[] TLS_PROTOCOLS = {"TLSv1.1", "TLSv1.2"};

  final javax.net.ssl.SSLSocketFactory delegate;

  public TlsSocketFactory(javax.net.ssl.SSLSocketFactory delegate) {
    this.delegate = delegate;
  }

  private java.net.Socket enableProtocols(java.net.Socket socket) {
    if (socket instanceof javax.net.ssl.SSLSocket) {
      ((javax.net.ssl.SSLSocket) socket).setEnabledProtocols(TLS_PROTOCOLS);
    }
    return socket;
  }

  @Override
  public java.net.Socket createSocket(java.net.Socket socket, java.lang.String s, int i,
      boolean b) {
    // These overrides declare no throws, so an IOException from the delegate escapes unchecked.
    try{
      java.net.Socket superSocket = delegate.createSocket(socket, s, i, b);
      return enableProtocols(superSocket);
    }catch(Throwable t){
      throw sneakyThrow(t);
    }
  }

  @Override
  public String[] getDefaultCipherSuites() {
    // Cipher suites come unchanged from the delegate.
    return delegate.getDefaultCipherSuites();
  }

  @Override
  public String[] getSupportedCipherSuites() {
    return delegate.getSupportedCipherSuites();
  }

  @Override
  public java.net.Socket createSocket(java.lang.String s, int i) {
    try{
      java.net.Socket superSocket = delegate.createSocket(s, i);
      return enableProtocols(superSocket);
    }catch(Throwable t){
      throw sneakyThrow(t);
    }
  }

  @Override
  public java.net.Socket createSocket(java.lang.String s, int i, java.net.InetAddress inetAddress, int i1) {
    try{
      java.net.Socket superSocket = delegate.createSocket(s, i, inetAddress, i1);
      return enableProtocols(superSocket);
    }catch(Throwable t){
      throw sneakyThrow(t);
    }
  }

  @Override
  public java.net.Socket createSocket(java.net.InetAddress inetAddress, int i) {
    try{
      java.net.Socket superSocket = delegate.createSocket(inetAddress, i);
      return enableProtocols(superSocket);
    }catch(Throwable t){
      throw sneakyThrow(t);
    }
  }

  @Override
  public java.net.Socket createSocket(java.net.InetAddress inetAddress, int i, java.net.InetAddress inetAddress1, int i1) {
    try{
      java.net.Socket superSocket = delegate.createSocket(inetAddress, i, inetAddress1, i1);
      return enableProtocols(superSocket);
    }catch(Throwable t){
      throw sneakyThrow(t);
    }
  }

  /*rethrows checked exceptions without declaring them*/
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

}
