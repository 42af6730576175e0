/*
 * Declares one callback that receives a raw NetRequest so it can be configured.
 */
package app.live.net;

import app.util.lifecycle.NetRequest;

public interface RequestConfigurer {
  void configure(NetRequest request);
}
