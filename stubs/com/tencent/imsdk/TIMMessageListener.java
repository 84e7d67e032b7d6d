/* Stand-in for Tencent IM's TIMMessageListener: told of new incoming messages on the main thread; true stops later listeners. */
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
