/*
 * Stand-in for the NChartLogin web service, the sign-in service that can't be had here. It answers the client's
 * requests from its own users file (name|password|group type|version) and admin messages file (code|text, newest
 * last, read at each call), encrypted as EncryptionHelper does, with the key of the settings that it finds at its
 * first call.
 */
package stubs;

import com.brirevel.NChartLoginPort;
import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.jws.WebService;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.ws.Endpoint;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import pro.login.webservice.EncryptionHelper;

@WebService(serviceName = "NChartLoginService", portName = "NChartLoginPort", targetNamespace = "https://brirevel.com/zoap/nchartlogin/server", endpointInterface = "com.brirevel.NChartLoginPort")
public class NChartLoginStandIn implements NChartLoginPort {

	private final File usersFile;
	private final File messagesFile;
	private final Map<String, String> currentTokens = new HashMap<>();
	private final Set<String> replacedTokens = new HashSet<>();

	public NChartLoginStandIn(File dir) {
		usersFile = new File(dir, "users.txt");
		messagesFile = new File(dir, "messages.txt");
	}

	/** Publishes the stand-in at http://localhost:port/nchartlogin (0: a free port). */
	public static HttpServer start(int port, File dir) throws IOException {
		final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		Endpoint.create(new NChartLoginStandIn(dir)).publish(server.createContext("/nchartlogin"));
		server.start();
		return server;
	}

	@Override
	public String authenticateUser(String request) {
		final String user = field(request, "UserName");
		final String password = field(request, "Password");
		if (user == null || password == null) {
			return "";
		}
		for (String[] account : entries(usersFile)) {
			if (account[0].equals(user) && account[1].equals(password)) {
				final String token = UUID.randomUUID().toString();
				final String earlierToken = currentTokens.put(user, token);
				if (earlierToken != null) {
					replacedTokens.add(earlierToken);
				}
				return answer("AuthenticateUserResponse", "MessageCode", "04", "Token", token, "GroupType", account[2],
						"Version", account[3]);
			}
		}
		return answer("AuthenticateUserResponse", "MessageCode", "01");
	}

	@Override
	public String heartBeat(String request) {
		final String user = field(request, "UserId");
		final String token = field(request, "Token");
		if (user == null || token == null || field(request, "UTC") == null) {
			return "";
		}
		if (token.equals(currentTokens.get(user))) {
			final List<String[]> messages = entries(messagesFile);
			final String adminCode = messages.isEmpty() ? "0" : messages.get(messages.size() - 1)[0];
			return answer("HeartBeatResponse", "MessageCode", "04", "Token", token, "AdminMessageCode", adminCode);
		}
		return answer("HeartBeatResponse", "MessageCode", replacedTokens.contains(token) ? "01" : "02");
	}

	@Override
	public String logOut(String request) {
		final String user = field(request, "UserName");
		final String token = field(request, "Token");
		if (user == null || token == null) {
			return "";
		}
		return answer("LogOutResponse", "MessageCode", currentTokens.remove(user, token) ? "04" : "02");
	}

	@Override
	public String getMessage(String request) {
		final String code = field(request, "AdminMessageCode");
		for (String[] message : entries(messagesFile)) {
			if (message[0].equals(code)) {
				return answer("GetMessageResponse", "AdminMessage", message[1]);
			}
		}
		return "";
	}

	/** The lines of a file of the stand-in, split at '|'; blank lines and # comments left out. */
	private static List<String[]> entries(File file) {
		try {
			return Files.readLines(file, Charsets.UTF_8).stream()
					.filter(line -> StringUtils.isNotBlank(line) && !line.startsWith("#"))
					.map(line -> StringUtils.splitPreserveAllTokens(line.trim(), '|')).collect(Collectors.toList());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The decrypted value of an element of the client's request, without the client's '~' padding. */
	private String field(String request, String name) {
		try {
			final NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(request))).getElementsByTagName(name);
			return nodes.getLength() == 0 ? null
					: StringUtils.stripStart(EncryptionHelper.INSTANCE.decrypt(nodes.item(0).getTextContent()), "~");
		} catch (Exception e) {
			return null;
		}
	}

	/** The answer's XML: each value padded on the right with spaces, which the client trims, and encrypted. */
	private String answer(String root, String... namesAndValues) {
		final StringBuilder xml = new StringBuilder("<" + root + "><IdentityString>NCDEXFUT</IdentityString>");
		for (int i = 0; i < namesAndValues.length; i += 2) {
			final String value = namesAndValues[i + 1];
			try {
				xml.append('<').append(namesAndValues[i]).append('>')
						.append(EncryptionHelper.INSTANCE.encrypt(StringUtils.rightPad(value, (value.length() + 15) / 16 * 16)))
						.append("</").append(namesAndValues[i]).append('>');
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return xml.append("</").append(root).append('>').toString();
	}
}
