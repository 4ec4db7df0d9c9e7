/*
 * A small stand-in for the program's update host, written for this program, so that the update
 * check can be tried and tested on this machine. It serves /sfh/5104/versionparser.txt and
 * /sfh/5104/VanguardParser.zip from the folder site/ beside this file: the version text as it is,
 * and a zip that it builds from the files of site/files/.
 *
 * It answers over HTTPS with the certificate of updatehost.p12, made for its host name alone
 * (password "updatehost"); the program trusts that certificate through
 * -Djavax.net.ssl.trustStore=stubs/updatehost/updatehost.p12.
 *
 * From the repository root: java stubs/updatehost/UpdateHost.java  (port 443, so as root)
 * The program reaches it by its host name through -Djdk.net.hosts.file=stubs/hosts.
 */
package updatehost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UpdateHost {

	/**
	 * Starts serving site over HTTPS on the port, with the key and certificate of keyStore;
	 * stop() the server returned to end it.
	 */
	public static HttpServer start(int port, final File site, File keyStore) throws IOException, GeneralSecurityException {
		char[] password = "updatehost".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keyStore)) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/sfh/5104/versionparser.txt", exchange -> send(exchange, Files.readAllBytes(new File(site, "versionparser.txt").toPath())));
		server.createContext("/sfh/5104/VanguardParser.zip", exchange -> send(exchange, zip(new File(site, "files"))));
		server.start();
		return server;
	}

	private static byte[] zip(File folder) throws IOException {
		ByteArrayOutputStream buff = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(buff);
		for (File f : folder.listFiles()) {
			zip.putNextEntry(new ZipEntry(f.getName()));
			zip.write(Files.readAllBytes(f.toPath()));
			zip.closeEntry();
		}
		zip.close();
		return buff.toByteArray();
	}

	/**
	 * Answers with the bytes and their Content-Length.
	 */
	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException, GeneralSecurityException {
		start(443, new File("stubs/updatehost/site"), new File("stubs/updatehost/updatehost.p12"));
		System.out.println("Update host stand-in on port 443, serving stubs/updatehost/site");
	}
}
