// Stand-in for an ad SDK callback type that ExitPageManager holds (ExitPageManager is unused).
package cn.fenvilix.sdk;

public interface BooleanCallback {
}
