/*
 * Adapts TLS socket setup to the Conscrypt provider. The static factory returns an instance only
 * when Conscrypt's engine socket class loads and Conscrypt reports itself available; otherwise it
 * returns null. Each socket or factory override first checks that the object belongs to Conscrypt
 * and otherwise leaves it alone or defers to TlsPlatform.
 */
package app.net.tls;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.conscrypt.Conscrypt;
import org.conscrypt.OpenSSLProvider;

public class ConscryptTlsAdapter extends TlsPlatform {
  /**
   * Both failure paths return null instead of throwing, so callers must null-check and fall back.
   */
  public static TlsPlatform newIfAvailable() {
    try {
      // Conscrypt must be present and support engine sockets
      Class.forName("org.conscrypt.ConscryptEngineSocket");
      return Conscrypt.isAvailable() ? new ConscryptTlsAdapter() : null;
    } catch (ClassNotFoundException e) {
      return null;
    }
  }

  @Override
  public void enableEngineSocket(SSLSocketFactory factory) {
    if (Conscrypt.isConscrypt(factory)) {
      Conscrypt.setUseEngineSocket(factory, true);
    }
  }

  @Override
  public void configureSocket(SSLSocket socket, String hostname, List alpnProtocols) {
    if (Conscrypt.isConscrypt(socket)) {
      // Session tickets and the hostname are set only when a hostname is given, but ALPN protocols
      // are applied either way.
      if (hostname != null) {
        Conscrypt.setUseSessionTickets(socket, true);
        Conscrypt.setHostname(socket, hostname);
      }

      Conscrypt.setApplicationProtocols(socket, (String[])TlsPlatform.toProtocolNames(alpnProtocols).toArray(new String[0]));
    } else {
      super.configureSocket(socket, hostname, alpnProtocols);
    }
  }

  @Override
  public SSLContext getAndroidId() {
    try {
      // Each call builds a new OpenSSLProvider through getQqAppId, so the context uses that
      // provider rather than the JVM's provider list; a missing TLS algorithm becomes an
      // IllegalStateException.
      return SSLContext.getInstance("TLS", this.getQqAppId());
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException("No TLS provider", e);
    }
  }

  @Override
  public String getApplicationProtocol(SSLSocket socket) {
    return Conscrypt.isConscrypt(socket) ? Conscrypt.getApplicationProtocol(socket) : super.getApplicationProtocol(socket);
  }

  public final Provider getQqAppId() {
    return new OpenSSLProvider();
  }
}
