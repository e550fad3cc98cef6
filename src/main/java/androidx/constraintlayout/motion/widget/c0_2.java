/*
 * Copies KeyTrigger attributes from a TypedArray into a KeyTrigger. A static table maps each
 * styleable index to a small case number. a() walks the indexes present in the array and switches
 * on that number to store each value in its field. An index missing from the table reads as 0 and
 * reaches the default branch, which logs it.
 */
package androidx.constraintlayout.motion.widget;

import android.content.res.TypedArray;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;

import androidx.constraintlayout.widget.R;

class c0_2 {
  /**
   * Filled once in the static block. Keys are R.styleable indexes, and values are the case numbers
   * switched on below.
   */
  private static SparseIntArray a = new SparseIntArray();

  static {
    a.append(R.styleable.KeyTrigger_framePosition, 8);
    a.append(R.styleable.KeyTrigger_onCross, 4);
    a.append(R.styleable.KeyTrigger_onNegativeCross, 1);
    a.append(R.styleable.KeyTrigger_onPositiveCross, 2);
    a.append(R.styleable.KeyTrigger_motionTarget, 7);
    a.append(R.styleable.KeyTrigger_triggerId, 6);
    a.append(R.styleable.KeyTrigger_triggerSlack, 5);
    a.append(R.styleable.KeyTrigger_motion_triggerOnCollision, 9);
    a.append(R.styleable.KeyTrigger_motion_postLayoutCollision, 10);
    a.append(R.styleable.KeyTrigger_triggerReceiver, 11);

  }

  public static void a(KeyTrigger keyTrigger, TypedArray a) {

    final int N = a.getIndexCount();
    for (int i = 0; i < N; i++) {
      int attr = a.getIndex(i);
      // The parameter a shadows the static table, hence the class-qualified lookup.
      switch (c0_2.a.get(attr)) {
        case 1:
          keyTrigger.g = a.getString(attr);
          break;
        case 2:
          keyTrigger.h = a.getString(attr);
          break;
        case 4:
          keyTrigger.e = a.getString(attr);
          break;
        case 5:
          keyTrigger.l = a.getFloat(attr, keyTrigger.l);
          break;
        case 6:
          keyTrigger.i = a.getResourceId(attr, keyTrigger.i);
          break;
        case 7:
          // With MotionLayout.A0 set, a resource id is tried first, and the raw string is kept
          // only when b is still -1. Otherwise, the value's type chooses between string and id.
          if (MotionLayout.A0) {
            keyTrigger.b = a.getResourceId(attr, keyTrigger.b);
            if (keyTrigger.b == -1) {
              keyTrigger.c = a.getString(attr);
            }
          } else {
            if (a.peekValue(attr).type == TypedValue.TYPE_STRING) {
              keyTrigger.c = a.getString(attr);
            } else {
              keyTrigger.b = a.getResourceId(attr, keyTrigger.b);
            }
          }
          break;
        case 8:
          keyTrigger.a = a.getInteger(attr, keyTrigger.a);
          // Divides frame position plus 0.5 by 100 to get a fraction, so 50 gives 0.505.
          keyTrigger.p = (keyTrigger.a + 0.5f) / 100.0f;
          break;
        case 9:
          keyTrigger.j = a.getResourceId(attr, keyTrigger.j);
          break;
        case 10:
          keyTrigger.u = a.getBoolean(attr, keyTrigger.u);
          break;
        case 11:
          keyTrigger.f = a.getResourceId(attr, keyTrigger.f);
          break;
        default:
          Log.e("KeyTrigger", "unused attribute 0x" + Integer.toHexString(attr) + "   "
              + c0_2.a.get(attr));
      }
    }
  }
}
