/*
 * Background fetch of a user avatar for a GesturePasswordView host. It stores the loaded bitmap in
 * the host's userBitmap and sends message 1000 to the host's handler.
 */
package cn.ralvitor.ecalendar.tools.lock;

class LogoLoaderThread extends Thread {
    private final GesturePasswordView host;

    LogoLoaderThread(GesturePasswordView host) {
        this.host = host;
    }

    @Override
    public void run() {
        this.host.userBitmap = this.host.userLogoManager.load(this.host.userLogo, this.host.accountManager.getUid());
        this.host.handler.sendEmptyMessage(1000);
    }
}
