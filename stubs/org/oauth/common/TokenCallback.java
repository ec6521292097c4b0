// Stand-in for the OAuth helper library's token callback type (held by the OAuth web-login
// activities; no caller invokes a method on it).
package org.oauth.common;

public interface TokenCallback {
}
