// Stand-in for the app's backend (its server can't be had), written for the tests and the start command.
// A device logged in to an account; its Basic-auth credentials were issued by the login call.
package backend;

import com.fasterxml.jackson.databind.JsonNode;

/** A logged-in device (its issued username doubles as the app's saved device id). */
final class Device {
  final Account account;
  final String username;
  volatile String password, name;
  final int type;
  final long addedAt = System.currentTimeMillis();
  volatile long lastActive = addedAt;
  JsonNode info;
  boolean inhome;

  Device(Account account, String username, String name, int type) {
    this.account = account;
    this.username = username;
    this.name = name;
    this.type = type;
  }
}
