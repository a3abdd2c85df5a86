/*
 * Abstract base that holds a slot's Class type and an optional description, and leaves the
 * direction to subclasses. The constants give In the value 1 and Out the value 2.
 */
package org.alrofen.InstantIO;

public abstract class Slot
{
   public static final int In  = 1;
   public static final int Out = 2;

   public final Class getType() { return type_; }
   public final String getDescription() { return description_; }

   public abstract int getDirection();

   protected Slot (Class type)
   {
      type_        = type;
      description_ = null;
   }

   protected Slot (Class type, String description)
   {
      type_        = type;
      description_ = description;
   }

   /**
    * Unlike description_, type_ has package access, so other classes in this package can read or
    * change it directly.
    */
   Class  type_        = null;
   private String description_ = null;
}
