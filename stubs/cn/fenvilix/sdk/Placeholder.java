// Stand-in for an ad SDK helper type that ExitPageManager only clears.
package cn.fenvilix.sdk;

public class Placeholder {
}
