/*
 * Thread base class whose subclasses poll checkStopEvent or block in waitForStopEvent on a shared
 * SyncEvent that signalStopAndWait sets.
 */
package com.galvarex.alive.common.util;

public class BaseThread extends Thread {
   protected SyncEvent stopEvent = new SyncEvent();
   
   public BaseThread () {
      super ();
   }

   public BaseThread (String name) {
      super (name);
   }

   public BaseThread (ThreadGroup group, String name) {
      super (group, name);
   }

   public void signalStopAndWait () {
      stopEvent.setEvent ();
      try {
         join ();
      } catch (InterruptedException e) {
         // An interrupt ends the wait early; restoring the flag lets the caller see it.
         Thread.currentThread().interrupt();
      }
   }
   
   protected boolean waitForStopEvent (long timeout) {
      return stopEvent.waitForEvent (timeout);
   }
   
   protected boolean checkStopEvent () {
      return stopEvent.checkEvent ();
   }
}
