/*
 * Takes the outcome of a Weibo SDK network request and ignores it: both the exception callback and
 * the response-string callback do nothing.
 */
package com.lannolia.babyalbum.pintu;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.f;

class IgnoringRequestListener implements f {
    final WeiboShareListener owner;

   IgnoringRequestListener(WeiboShareListener listener) {
      this.owner = listener;
   }

   @Override
   public void a(WeiboException e) {
   }

   @Override
   public void a(String response) {
   }
}
