// Stand-in for the WiFi-key SDK (com.lantern.sdk): its server handle (the app only names the type).
package com.lantern.sdk.server;

public class WkServer {
}
