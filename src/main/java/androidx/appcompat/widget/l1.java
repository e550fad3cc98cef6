/*
 * Item-selection listener tied to one ListPopupWindow. When a real row is selected, it makes the
 * popup's drop-down list show its selection again. Clearing the selection has no effect.
 */
package androidx.appcompat.widget;

import android.view.View;
import android.widget.AdapterView;

class l1 implements AdapterView.OnItemSelectedListener {

  final ListPopupWindow a;

  l1(ListPopupWindow popupWindow) {
    this.a = popupWindow;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // Position -1 is AdapterView's invalid position, so no row is selected and nothing changes.
    if (position != -1) {
      DropDownListView dropDownList = a.mDropDownList;
      // Skips the update when the popup has no drop-down list, avoiding a NullPointerException.
      if (dropDownList != null) {
        dropDownList.setListSelectionHidden(false);
      }
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
