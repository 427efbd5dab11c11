/*
 * Checks two small calls: the user name reads back empty before any save and then returns the
 * saved value, and a MyCustomEditText's mandatory check fails and starts an animation when empty
 * but passes with none once it holds text.
 */
package vn.zenvodor.sexybutt.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import vn.zenvodor.sexybutt.free.customview.MyCustomEditText;
import vn.zenvodor.sexybutt.free.utils.UserUtils;

/** The saved user name and the mandatory-field check. */
public class SmallCallsTest extends AppTestBase {

  @Test
  public void userNameComesBackOnceSaved() {
    assertEquals("", UserUtils.getUserName());
    UserUtils.saveUserName("Mai");
    assertEquals("Mai", UserUtils.getUserName());
  }

  @Test
  public void emptyMandatoryFieldShakesAndFails() {
    startTabs();
    MyCustomEditText field = new MyCustomEditText(activity);
    assertFalse(field.checkMandatory());
    // A non-null animation is how the test sees the failed check's shake.
    assertNotNull(field.getAnimation());

    MyCustomEditText filled = new MyCustomEditText(activity);
    filled.setText("Mai");
    assertTrue(filled.checkMandatory());
    assertNull(filled.getAnimation());
  }
}
