/*
 * Mutable, serializable holder of two values of independent types, filled through the constructor
 * or the setters.
 */
package com.galvarex.alive.common.util;

import java.io.Serializable;

public class Pair<T, E> implements Serializable {

   private static final long serialVersionUID = 1L;

   private T first;
   private E second;

   public Pair() {}

   public Pair(T first, E second) {
      this.first = first;
      this.second = second;
   }

   public T getfirst() {
      return first;
   }

   public E getsecond() {
      return second;
   }

   public void setfirst(T first) {
      this.first = first;
   }

   public void setsecond(E second) {
      this.second = second;
   }

   /**
    * Prints as "<first; second>", e.g. <3; abc>; equals and hashCode are not overridden, so
    * equality stays by identity.
    */
   @Override
   public String toString() {
      return "<" + first + "; " + second + ">";
   }
}
