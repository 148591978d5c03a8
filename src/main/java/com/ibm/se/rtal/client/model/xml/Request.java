package com.ibm.se.rtal.client.model.xml;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.SystemProperties;
import com.ibm.se.rtal.client.model.ModelException;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * A request to the location server: an http (https where useHttps is set) GET or POST under
 * /rtal/ whose XML reply a root handler parses. The server's error reply ends as its
 * ModelException.
 */
public class Request {
	protected final SAXParser parser;

	private final int port;

	private final String server;

	public Request(final String server, final int port) throws Exception {
		this.server = server;
		this.port = port;
		parser = SAXParserFactory.newInstance().newSAXParser();
	}

	/**
	 * The attribute or parameter name of a bean property: its name with a small first letter.
	 */
	static String name(final PropertyDescriptor descriptor) {
		final String name = descriptor.getName();
		return Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}

	/**
	 * Name and value pairs of the bean's readable properties, but the one named except; a null
	 * value is sent empty.
	 */
	public static String[] parameters(final Object bean, final String except)
			throws Exception {
		final List<String> result = new ArrayList<String>();
		for (final PropertyDescriptor descriptor : Introspector.getBeanInfo(
				bean.getClass(), Object.class).getPropertyDescriptors()) {
			if (!name(descriptor).equals(except)) {
				result.add(name(descriptor));
				final Object value = descriptor.getReadMethod().invoke(bean);
				result.add(value == null ? "" : String.valueOf(value));
			}
		}
		return result.toArray(new String[result.size()]);
	}

	/**
	 * GETs path with the given name and value pairs (a pair with a null value is left out) and
	 * reads the beans of type in the reply, or an ok reply when type is null.
	 */
	public <T> List<T> beans(final java.lang.Class<T> type, final String path,
			final String... parameters) throws Exception {
		final BeansHandler<T> handler = new BeansHandler<T>(parser, type);
		get(handler, path, parameters);
		return handler.getBeans();
	}

	public void ok(final String path, final String... parameters)
			throws Exception {
		beans(null, path, parameters);
	}

	protected void get(final Handler handler, final String path,
			final String... parameters) throws Exception {
		final StringBuilder query = new StringBuilder();
		for (int i = 0; i < parameters.length; i += 2) {
			if (parameters[i + 1] != null) {
				query.append(query.length() == 0 ? '?' : '&').append(parameters[i])
						.append('=').append(URLEncoder.encode(parameters[i + 1], "UTF-8"));
			}
		}
		parse(connect(path + query), handler);
	}

	protected void post(final Handler handler, final String path,
			final String body) throws Exception {
		final HttpURLConnection connection = connect(path);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		final OutputStream out = connection.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		parse(connection, handler);
	}

	private HttpURLConnection connect(final String path) throws Exception {
		final String scheme = Boolean.TRUE.equals(SystemProperties.getInstance()
				.getProperty(Constants.PARAMETER_USE_HTTPS)) ? "https" : "http";
		return (HttpURLConnection) new URL(scheme, server, port, "/rtal/" + path)
				.openConnection();
	}

	private void parse(final HttpURLConnection connection, final Handler handler)
			throws Exception {
		final InputStream in = connection.getInputStream();
		try {
			parser.parse(in, handler);
		} catch (final SAXException e) {
			// Handler wraps the server's error in the SAXException that stops the parse.
			if (e.getCause() instanceof ModelException) {
				throw (ModelException) e.getCause();
			}
			throw e;
		} finally {
			in.close();
		}
	}
}
