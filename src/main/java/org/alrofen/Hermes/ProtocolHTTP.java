/*
 * Reads and writes HTTP request lines, status lines and whole messages on byte streams, and adds
 * helpers for query strings, header parameters, Basic authorization and status phrases. Request
 * and Reply each hold a line object, a MessageHeader and a body. Their read methods parse the line
 * through RequestLine or StatusLine and then the header. Their write methods emit the line, then
 * the header only for version 1 or later, then the body. Line parsing works on a one-character
 * lookahead: each private helper takes the current character and returns the first one it did not
 * consume, so calls must be chained in order. Malformed or truncated lines raise IOException.
 */
package org.alrofen.Hermes;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import org.alrofen.Config.ParamBag;

public class ProtocolHTTP {

	/**
	 * Mutable major and minor numbers that parseVersion fills in place; toString gives text such
	 * as "1.1", without the "HTTP/" prefix.
	 */
	public static class Version {
		public Version(int major, int minor) {
			this.major = major;
			this.minor = minor;
		}
		public String toString() {
			return new StringBuffer()
					.append(Integer.toString(major))
					.append('.')
					.append(Integer.toString(minor))
					.toString();
		}
		public int major;
		public int minor;
	}

	/**
	 * One request, parsed or about to be written. The constructor calls clear, so the line, query
	 * and header objects are never null, while the body starts as null.
	 */
	public static class Request {
		public Request() {
			clear();
		}

		public RequestLine requestLine() {
			return _requestLine;
		}
		public void setMethod(String method) {
			_requestLine.setMethod(method);
		}
		public String method() {
			return _requestLine.method();
		}

		public void setURI(String uri) {
			_requestLine.setURI(uri);
		}
		public String uri() {
			return _requestLine.uri();
		}

		public ParamBag query() {
			return _query;
		}

		public Version version() {
			return _requestLine.version();
		}

		public MessageHeader header() {
			return _header;
		}

		public void setBody(byte[] body) {
			_body = body;
		}
		/**
		 * The text is stored as its UTF-8 bytes; the argument must not be null, since getBytes is
		 * called on it.
		 */
		public void setBody(String body) {
			try { _body = body.getBytes("UTF8");
			} catch (UnsupportedEncodingException e) {}
		}
		public byte[] body() {
			return _body;
		}

		/**
		 * Each part is replaced by a new object rather than emptied, so references taken earlier
		 * from header() or query() keep pointing at the old objects.
		 */
		public void clear() {
			_requestLine = new RequestLine();
			_query = new ParamBag();
			_header = new MessageHeader();
			_body = null;
		}

		/**
		 * A version of 0.x has no header block, so the header is cleared instead of read. Any "?"
		 * part is removed from the URI and parsed into query(); the path left is percent-decoded,
		 * the query values are decoded once by parseQuery.
		 */
		public void read(InputStream is) throws IOException {
			_requestLine.read(is);
			if (_requestLine.version().major > 0)
				_header.read(is);
			else
				_header.clear();

			// This clear is needed for URIs without '?', where parseQuery is never called and a
			// previous query would otherwise remain.
			_query.clear();
			String uri = _requestLine.uri();
			// For "/index.html?a+x=b", the path "/index.html" is decoded and stored as the URI,
			// and "a+x=b" is handed to parseQuery.
			int pos = uri.indexOf('?');
			_requestLine.setURI(new URLCodec().decode(pos == -1 ? uri : uri.substring(0, pos)));
			if (pos == -1)
				return;
			parseQuery(uri.substring(pos+1), _query);
		}

		/**
		 * No separator is written between the header and the body here. A 0.x request gets neither
		 * a version token nor a header.
		 */
		public void write(OutputStream os)
		throws IOException, UnsupportedEncodingException
		{
			_requestLine.write(os);
			if (_requestLine.version().major >= 1)
				_header.write(os);
			if (_body != null)
				os.write(_body);
		}
		
		private RequestLine _requestLine;
		/**
		 * Holds the parameters split off the URI by read; it is empty when the URI had no '?'.
		 */
		private ParamBag _query;
		private MessageHeader _header;
		private byte[] _body;
	}

	/**
	 * Same structure as Request but without a query part.
	 */
	public static class Reply {
		public Reply() {
			clear();
		}

		public StatusLine statusLine() {
			return _statusLine;
		}

		public void setVersion(Version version) {
			_statusLine.setVersion(version);
		}
		public Version version() {
			return _statusLine.version();
		}

		public void setCode(int code) {
			_statusLine.setCode(code);
		}
		public int code() {
			return _statusLine.code();
		}

		public void setPhrase(String phrase) {
			_statusLine.setPhrase(phrase);
		}
		public String phrase() {
			return _statusLine.phrase();
		}

		public MessageHeader header() {
			return _header;
		}

		public void setBody(byte[] body) {
			_body = body;
		}
		public void setBody(String body) {
			try { _body = body.getBytes("UTF8");
			} catch (UnsupportedEncodingException e) {}
		}
		public byte[] body() {
			return _body;
		}

		public void clear() {
			_statusLine = new StatusLine();
			_header = new MessageHeader();
			_body = null;
		}

		/**
		 * The body is not taken from the stream, so body() is null after a read.
		 */
		public void read(InputStream is) throws IOException {
			_statusLine.read(is);
			_header.read(is);
			_body = null;
		}

		/**
		 * setVersion must have been called first, because the default status line has no version.
		 * Below version 1, only the body bytes are sent, with no status line and no header.
		 */
		public void write(OutputStream os)
		throws IOException, UnsupportedEncodingException
		{
			if (_statusLine.version().major >= 1) {
				_statusLine.write(os);
				_header.write(os);
			}
			if (_body != null)
				os.write(_body);
		}
		
		private StatusLine _statusLine;
		private MessageHeader _header;
		private byte[] _body;
	}

	/**
	 * Holds the method, the URI and the version; all three are null until read or set.
	 */
	public static class RequestLine {
		public RequestLine() {
			_method = null;
			_uri = null;
			_version = null;
		}
		public RequestLine(String method, String uri, Version version) {
			_method = method;
			_uri = uri;
			_version = version;
		}

		public void setMethod(String method) {
			_method = method;
		}
		public String method() {
			return _method;
		}

		public void setURI(String uri) {
			_uri = uri;
		}
		public String uri() {
			return _uri;
		}

		public void setVersion(Version version) {
			_version = version;
		}
		public Version version() {
			return _version;
		}

		public void clear() {
			_method = null;
			_uri = null;
			_version = null;
		}

		public void read(InputStream is) throws IOException {
			int c;
			// Starting from a space forces a first read, and repeating while '\n' comes back skips
			// blank lines. For "  \n  GET ...", parsing starts at 'G'.
			do { c = skipWhitespace(is, ' '); }
			while (c == '\n');
			StringBuffer identifier = new StringBuffer();
			// The same buffer is reused for the URI, since parseIdentifier empties it before
			// filling.
			c = parseIdentifier(is, c, identifier);
			_method = identifier.toString();
			c = skipWhitespace(is, c);
			c = parseIdentifier(is, c, identifier);
			// The URI is kept encoded; Request.read decodes the path once the query is split off.
			_uri = identifier.toString();
			c = skipWhitespace(is, c);
			// A line that ends right after the URI is taken as version 0.9. For "GET /x\r\n", the
			// '\r' is skipped and '\n' is returned.
			if (c == '\n')
				_version = new Version(0, 9);
			else {
				// Otherwise the version must follow, and only spaces, tabs or CR may come before
				// '\n'; any other trailing text throws.
				_version = new Version(0, 0);
				c = parseVersion(is, c, _version);
				c = skipWhitespace(is, c);
				if (c != '\n')
					throw new IOException("Invalid HTTP request");
			}
		}

		public void write(OutputStream os)
		throws IOException, UnsupportedEncodingException
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append(_method);
			buffer.append(' ');
			buffer.append(_uri);
			// The version token is left out below major version 1, so a 0.9 line is written back
			// as "GET /x\r\n".
			if (_version.major >= 1) {
				buffer.append(" HTTP/");
				buffer.append(_version.major);
				buffer.append('.');
				buffer.append(_version.minor);
			}
			buffer.append("\r\n");
			byte[] bytes = buffer.toString().getBytes("UTF8");
			os.write(bytes);
		}

		/**
		 * Parses a fixed request line held in memory; it prints only a stack trace if parsing
		 * fails.
		 */
		public static void main(String[] args) {
			try {
				byte[] buffer = "GET /index.html HTTP/1.1\r\n".getBytes("UTF8");
				ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
				RequestLine requestLine = new RequestLine();
				requestLine.read(bais);
			}	catch (Throwable e) {
				e.printStackTrace();
			}
		}

		private String _method;
		private String _uri;
		private Version _version;
	};

	/**
	 * Holds the version, the code and the phrase; the code is 0 and the others are null until read
	 * or set.
	 */
	public static class StatusLine {
		public StatusLine() {
			_version = null;
			_code = 0;
			_phrase = null;
		}
		public StatusLine(Version version, int code, String phrase) {
			_version = version;
			_code = code;
			_phrase = phrase;
		}

		public void setVersion(Version version) {
			_version = version;
		}
		public Version version() {
			return _version;
		}

		public void setCode(int code) {
			_code = code;
		}
		public int code() {
			return _code;
		}

		public void setPhrase(String phrase) {
			_phrase = phrase;
		}
		public String phrase() {
			return _phrase;
		}

		public void clear() {
			_version = null;
			_code = 0;
			_phrase = null;
		}

		public void read(InputStream is) throws IOException {
			int c;
			do { c = skipWhitespace(is, ' '); }
			while (c == '\n');
			// Unlike a request line, a status line must begin with "HTTP/" right after any blank
			// lines, or skipString throws.
			_version = new Version(0, 0);
			c = parseVersion(is, c, _version);
			c = skipWhitespace(is, c);
			ParseNumberResult result = new ParseNumberResult();
			c = parseNumber(is, c, result);
			_code = result.number;
			// Only codes from 100 to 999 are accepted: 789 passes, while 99 and 1000 throw.
			if (_code < 100 || _code > 999)
				throw new IOException("Invalid HTTP request");
			c = skipWhitespace(is, c);
			if (c == '\n') {
				// A missing phrase becomes an empty string, not null.
				_phrase = new String();
				return;
			}
			StringBuffer buffer = new StringBuffer();
			// Inner spaces are kept, and reaching end of stream before '\n' throws.
			do {
				buffer.append((char)c);
				c = is.read();
				if (c == -1)
					throw new IOException("Invalid HTTP request");
			} while (c != '\n');
			// Trailing spaces, tabs and CR are cut off, so "Not Found  \r" becomes "Not Found".
			// The first character is never whitespace, so the loop always stops with at least one
			// character kept.
			int end = buffer.length();
			String whiteSpaces = " \t\r";
			while (end > 0) {
				--end;
				if (whiteSpaces.indexOf(buffer.charAt(end)) == -1) {
					buffer.setLength(end+1);
					break;
				}
			}
			_phrase = buffer.toString();
		}

		public void write(OutputStream os)
		throws IOException, UnsupportedEncodingException
		{
			// Nothing is written below version 1 or for a code outside 100 to 999, which mirrors
			// the range check in read.
			if (_version.major < 1)
				return;
			if (_code > 999 || _code < 100)
				return; 
			StringBuffer buffer = new StringBuffer();
			buffer.append("HTTP/");
			buffer.append(_version.major);
			buffer.append('.');
			buffer.append(_version.minor);
			buffer.append(' ');
			buffer.append(_code);
			buffer.append(' ');
			buffer.append(_phrase);
			buffer.append("\r\n");
			byte[] bytes = buffer.toString().getBytes("UTF8");
			os.write(bytes);
		}

		private Version _version;
		private int _code;
		private String _phrase;
	};

	/**
	 * Clears params, splits the query on '&', splits each piece at its first '=', turns '+' into a
	 * space and then decodes the name and the value.
	 */
	public static void parseQuery(String query, ParamBag params)
	throws IOException
	{
		int offset = 0;
		params.clear();
		URLCodec codec = new URLCodec();
		while (true) {
			int nextOffset = query.indexOf('&', offset);
			String s = nextOffset == -1
					? query.substring(offset)
							: query.substring(offset, nextOffset);
			int pos = s.indexOf('=');
			// A piece without '=' throws. This includes the empty pieces from "a=1&&b=2", from a
			// trailing '&' or from an empty query.
			if (pos == -1)
				throw new IOException("Invalid query");
			String name = codec.decode(s.substring(0, pos).replace('+', ' '));
			// Duplicate names are rejected; they are compared after decoding.
			if (params.hasParam(name))
				throw new IOException("Invalid query");
			// Everything after the first '=' is the value, so "x=a=b" gives name "x" and value
			// "a=b".
			String value = codec.decode(s.substring(pos+1).replace('+', ' '));
			params.setParam(name, value);
			if (nextOffset == -1)
				break;
			offset = nextOffset+1;
		}
	}

	/**
	 * Pairs come out in the Hashtable's enumeration order, which is not fixed. Keys and values
	 * must be Strings, and an empty table gives "".
	 */
	public static String createQuery(Hashtable params) {
		StringBuffer buffer = new StringBuffer();
		URLCodec codec = new URLCodec();
		Enumeration e = params.keys();
		while (e.hasMoreElements()) {
			if (buffer.length() > 0)
				buffer.append('&');
			String name = (String)e.nextElement();
			String value = (String)params.get(name);
			buffer.append(codec.encode(name));
			buffer.append('=');
			buffer.append(codec.encode(value));
		}
		// Any space left after encoding becomes '+', the reverse of parseQuery's '+' to space; the
		// '&' and '=' separators are left untouched.
		for (int pos=buffer.length(); pos>0; ) {
			--pos;
			if (buffer.charAt(pos) == ' ')
				buffer.setCharAt(pos, '+');
		}
		return buffer.toString();
	}

	/**
	 * Splits a header value into a token and its parameters. For example, "text/html;
	 * charset=\"utf-8\"; q=0.5" gives token "text/html" and parameters charset=utf-8 and q=0.5.
	 * Parsing stops quietly at the first malformed parameter, and the parameters stored before it
	 * are kept.
	 */
	public static void parseTokenAndParameters(
			String headerLine, StringBuffer token, Hashtable params)
	{
		params.clear();
		token.setLength(0);
		int pos = headerLine.indexOf(';');
		// With no ';', the whole trimmed line is the token and params stays empty.
		if (pos < 0) {
			token.append(headerLine.trim());
			return;
		}
		token.append(headerLine.substring(0, pos).trim());
		while (true) {
			++pos;
			if (pos >= headerLine.length())
				return;
			int nextPos = headerLine.indexOf('=', pos);
			// A parameter without '=' ends parsing.
			if (nextPos < 0)
				return;
			// Names are lowercased, while values keep their case.
			String name = headerLine.substring(pos, nextPos).trim().toLowerCase();
			pos = nextPos;
			// Skips any characters up to and including space after '='. If the line ends there,
			// the parameter is dropped.
			do {
				++pos;
				if (pos >= headerLine.length())
					return;
			} while (headerLine.charAt(pos) <= ' ');
			String value;
			// Inside quotes, a backslash takes the next character literally. An unclosed quote
			// ends parsing without storing that parameter.
			if (headerLine.charAt(pos) == '"') {
				StringBuffer sbuf = new StringBuffer();
				while (true) {
					++pos;
					if (pos >= headerLine.length())
						return;
					char c = headerLine.charAt(pos);
					if (c == '\\') {
						++pos;
						if (pos >= headerLine.length())
							return;
						c = headerLine.charAt(pos);
					}
					else if (c == '"')
						break;
					sbuf.append(c);
				}
				params.put(name, sbuf.toString());
				// only whitespace may follow the closing quote before the next ';'
				char c;
				do {
					++pos;
					if (pos >= headerLine.length())
						return;
					c = headerLine.charAt(pos);
				} while (c != ';' && c <= ' ');
				if (c != ';')
					return;
			}
			else {
				// An unquoted value runs to the next ';' or to the end of the line, and is
				// trimmed.
				nextPos = headerLine.indexOf(';', pos);
				if (nextPos < 0) {
					value = headerLine.substring(pos).trim();
					params.put(name, value);
					return;
				}
				value = headerLine.substring(pos, nextPos).trim();
				params.put(name, value);
				pos = nextPos;
			}
		}
	}

	/**
	 * Returns the date of time, in milliseconds since 1970, as text.
	 */
	public static String createTimestamp(long time) {
		return new Date(time).toString();
	}

	/**
	 * Codes not listed throw IOException, for example 306 or 418.
	 */
	public static String getStatusPhrase(int code)
	throws IOException
	{
		switch (code) {
		case 100: return phrase100;
		case 101: return phrase101;
		case 200: return phrase200;
		case 201: return phrase201;
		case 202: return phrase202;
		case 203: return phrase203;
		case 204: return phrase204;
		case 205: return phrase205;
		case 206: return phrase206;
		case 300: return phrase300;
		case 301: return phrase301;
		case 302: return phrase302;
		case 303: return phrase303;
		case 304: return phrase304;
		case 305: return phrase305;
		case 307: return phrase307;
		case 400: return phrase400;
		case 401: return phrase401;
		case 402: return phrase402;
		case 403: return phrase403;
		case 404: return phrase404;
		case 405: return phrase405;
		case 406: return phrase406;
		case 407: return phrase407;
		case 408: return phrase408;
		case 409: return phrase409;
		case 410: return phrase410;
		case 411: return phrase411;
		case 412: return phrase412;
		case 413: return phrase413;
		case 414: return phrase414;
		case 415: return phrase415;
		case 416: return phrase416;
		case 417: return phrase417;
		case 500: return phrase500;
		case 501: return phrase501;
		case 502: return phrase502;
		case 503: return phrase503;
		case 504: return phrase504;
		case 505: return phrase505;
		default:
			throw new IOException("Invalid HTTP status code!");
		}
	}

	/**
	 * Checks a Basic Authorization header against the expected user and password.
	 */
	public static boolean checkAuthorization(
			final MessageHeader header,
			final String user,
			final String password)
	{
		// When no user and no password are required, any request passes without the header being
		// looked at.
		if ( (user == null || user.length() == 0) &&
				(password == null || password.length() == 0) )
			return true;
		String authorization = header.getParam("Authorization", "");
		if (authorization.length() < 6)
			return false;
		// The scheme prefix "basic " is matched without regard to case, and the rest is
		// base64-decoded as UTF-8.
		if (authorization.substring(0, 6).equalsIgnoreCase("basic ")) {
			Base64Codec codec = new Base64Codec();
			String credentials;
			try {
				credentials = new String(
						codec.decode(authorization.substring(6)), "UTF8");
			}
			catch (UnsupportedEncodingException e) {return false;}
			// The split is at the first ':', so "user:pa:ss" gives user "user" and password
			// "pa:ss".
			int strPos = credentials.indexOf(':');
			if (strPos == -1)
				return false;
			String cUser = credentials.substring(0, strPos);
			String cPassword = credentials.substring(strPos+1);
			// A null expected user or password matches only an empty supplied value.
			return (user == null && cUser.length() == 0 || cUser.equals(user)) &&
					(password == null && cPassword.length() == 0 ||
					cPassword.equals(password));
		}
		return false;
	}


	/**
	 * Abbreviated and full day names, indexed from Sunday as 0.
	 */
	protected static final String wkday[] = {
		"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"
	};
	protected static final String weekday[] = {
		"Sunday", "Monday", "Tuesday", "Wednesday",
		"Thursday", "Friday", "Saturday"
	};
	/**
	 * Month abbreviations, indexed from January as 0.
	 */
	protected static final String month[] = {
		"Jan", "Feb", "Mar", "Apr", "May", "Jun",
		"Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
	};
	/**
	 * Reason phrases returned by getStatusPhrase.
	 */
	private static final String phrase100 = new String("Continue");
	private static final String phrase101 = new String("Switching Protocols");
	private static final String phrase200 = new String("OK");
	private static final String phrase201 = new String("Created");
	private static final String phrase202 = new String("Accepted");
	private static final String phrase203 = new String("Non-Authoritative Information");
	private static final String phrase204 = new String("No Content");
	private static final String phrase205 = new String("Reset Content");
	private static final String phrase206 = new String("Partial Content");
	private static final String phrase300 = new String("Multiple Choices");
	private static final String phrase301 = new String("Moved Permanently");
	private static final String phrase302 = new String("Found");
	private static final String phrase303 = new String("See Other");
	private static final String phrase304 = new String("Not Modified");
	private static final String phrase305 = new String("Use Proxy");
	private static final String phrase307 = new String("Temporary Redirect");
	private static final String phrase400 = new String("Bad Request");
	private static final String phrase401 = new String("Unauthorized");
	private static final String phrase402 = new String("Payment Required");
	private static final String phrase403 = new String("Forbidden");
	private static final String phrase404 = new String("Not Found");
	private static final String phrase405 = new String("Method Not Allowed");
	private static final String phrase406 = new String("Not Acceptable");
	private static final String phrase407 = new String("Proxy Authentication Required");
	private static final String phrase408 = new String("Request Time-out");
	private static final String phrase409 = new String("Conflict");
	private static final String phrase410 = new String("Gone");
	private static final String phrase411 = new String("Length Required");
	private static final String phrase412 = new String("Precondition Failed");
	private static final String phrase413 = new String("Request Entity Too Large");
	private static final String phrase414 = new String("Request-URI Too Large");
	private static final String phrase415 = new String("Unsupported Media Type");
	private static final String phrase416 = new String("Requested range not satisfiable");
	private static final String phrase417 = new String("Expectation Failed");
	private static final String phrase500 = new String("Internal Server Error");
	private static final String phrase501 = new String("Not Implemented");
	private static final String phrase502 = new String("Bad Gateway");
	private static final String phrase503 = new String("Service Unavailable");
	private static final String phrase504 = new String("Gateway Time-out");
	private static final String phrase505 = new String("HTTP Version not supported");

	/**
	 * Checks the given character first, then reads past spaces, tabs and CR. '\n' is not skipped
	 * but returned, and end of stream throws.
	 */
	private static int skipWhitespace(InputStream is, int c)
	throws IOException
	{
		String whiteSpaces = " \t\r";
		while (true) {
			if (c == -1)
				throw new IOException("Invalid HTTP request");
			if (whiteSpaces.indexOf(c) == -1)
				return c;
			c = is.read();
		}
	}

	/**
	 * Collects characters up to a space, tab, CR or LF and returns that terminator; an empty
	 * identifier or end of stream throws.
	 */
	private static int parseIdentifier(InputStream is, int c, StringBuffer dst)
	throws IOException
	{
		String terminators = " \t\r\n";
		dst.setLength(0);
		while (true) {
			if (c == -1)
				throw new IOException("Invalid HTTP request");
			if (terminators.indexOf(c) != -1) {
				if (dst.length() == 0)
					throw new IOException("Invalid HTTP request");
				return c;
			}
			dst.append((char)c);
			c = is.read();
		}
	}

	/**
	 * The current character must equal the first character of str, and each following read must
	 * match the rest; the method returns the character after the last match.
	 */
	private static int skipString(InputStream is, int c, String str)
	throws IOException
	{
		int len = str.length();
		if (c != str.charAt(0))
			throw new IOException("Invalid HTTP request");
		for (int idx=1; idx<len; ++idx) {
			c = is.read();
			if (c == -1 || c != str.charAt(idx))
				throw new IOException("Invalid HTTP request");
		}
		return is.read();
	}

	/**
	 * Carries the parsed number, because parseNumber's return value is the lookahead character.
	 */
	private static class ParseNumberResult {
		public int number;
	}

	/**
	 * Needs at least one digit. End of stream right after the digits throws, so a number can never
	 * end the stream. For "200 OK" it stores 200 and returns ' '.
	 */
	private static int parseNumber(
			InputStream is, int c, ParseNumberResult result)
	throws IOException
	{
		if (c == -1 || c < '0' || c > '9')
			throw new IOException("Invalid HTTP request");
		int number = 0;
		do {
			number = number * 10 + (c - '0');
			c = is.read();
			if (c == -1)
				throw new IOException("Invalid HTTP request");
		} while (c >= '0' && c <= '9');
		result.number = number;
		return c;
	}

	/**
	 * For "HTTP/1.1\r", major and minor are both 1 and '\r' is returned. The "HTTP/" prefix is
	 * case-sensitive.
	 */
	private static int parseVersion(
			InputStream is, int c, Version version)
	throws IOException
	{
		ParseNumberResult result = new ParseNumberResult();
		c = skipString(is, c, "HTTP/");
		c = parseNumber(is, c, result);
		version.major = result.number;
		if (c != '.')
			throw new IOException("Invalid HTTP request");
		c = is.read();
		c = parseNumber(is, c, result);
		version.minor = result.number;
		return c;
	}

	public static void main(String[] args) {
		try {
			// Sample request with a leading blank line, extra spaces and a query; it is parsed and
			// written back between quotes, followed by a status line with code 789.
			byte[] buffer = "  \n  GET   /index.html?a+x=b+y&c%21=d%22&e=f  HTTP/134.45  \r\nhost: www.sample-host.example\r\n\r\n".getBytes("UTF8");
			ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
			Request request = new Request();
			request.read(bais);
			System.out.write('"');
			request.write(System.out);
			System.out.write('"');

			buffer = "  \n  HTTP/134.45   789  hallo welt  \r\n".getBytes("UTF8");
			bais = new ByteArrayInputStream(buffer);
			StatusLine statusLine = new StatusLine();
			statusLine.read(bais);
			System.out.write('"');
			statusLine.write(System.out);
			System.out.write('"');
			System.out.flush();
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
