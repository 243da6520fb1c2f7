/*
 * Covers binding and unbinding bank cards against the stub wallet data. pick drags the custom
 * PickerView with synthetic touches, choose opens one picker field and confirms it, filledForm
 * fills bank, province, city and branch, and number types the card number twice and submits. The
 * first test goes from the list to the add form, then back to a reloaded list, into a card's
 * details to unbind it, and retries the unbind from a stale copy. The second test covers the
 * form's local checks.
 */
package com.example.baidahui.bearcat;

import static com.example.baidahui.bearcat.WalletHomeTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Widget.PickerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** J42 bank cards: list, bind, unbind. */
@RunWith(RobolectricTestRunner.class)
public class WalletCardTest {
    @Rule
    public StubRule stub = new StubRule();

    /** Drags the picker from its first item to the given one, as a finger does, and lets it settle. */
    static void pick(PickerView picker, String[] items, String item) {
        // Idling first lets the picker finish layout, so its height and width are no longer zero.
        shadowOf(Looper.getMainLooper()).idle();
        // One row is taken as a fifth of the height. For example, a 500px picker gives 100px rows,
        // so reaching index 3 means dragging up 300px from the centre.
        float row = picker.getHeight() / 5f, x = picker.getWidth() / 2f, y = picker.getHeight() / 2f;
        touch(picker, MotionEvent.ACTION_DOWN, x, y);
        // Dragging upward by index times row height brings that item to the centre; index 0 means
        // no movement.
        touch(picker, MotionEvent.ACTION_MOVE, x, y - row * Arrays.asList(items).indexOf(item));
        // Lifting at the same point as the move adds no extra travel before the picker settles.
        touch(picker, MotionEvent.ACTION_UP, x, y - row * Arrays.asList(items).indexOf(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An array of 0 selects the city list from add.addshi for 广东 instead of a resource array.
     */
    private static void choose(AddBankCardActivity add, int field, int array, String item) {
        add.findViewById(field).performClick();
        String[] items = array != 0 ? add.getResources().getStringArray(array) : add.addshi("广东");
        pick((PickerView) add.findViewById(R.id.pickerview), items, item);
        // picker_btn0 confirms the centred item into the field that opened the picker.
        add.findViewById(R.id.picker_btn0).performClick();
    }

    private static AddBankCardActivity filledForm(Intent intent) {
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, intent).setup().get();
        choose(add, R.id.add_bank_card_picker_0, R.array.bank, "中国农业银行");
        // The province is chosen before the city because the city field refuses to open until a
        // province is set.
        choose(add, R.id.add_bank_card_picker_1, R.array.province, "广东");
        choose(add, R.id.add_bank_card_picker_2, 0, "深圳");
        ((EditText) add.findViewById(R.id.add_bank_card_picker_3)).setText("深圳福田支行");
        return add;
    }

    private static void number(AddBankCardActivity add, String first, String second) {
        ((EditText) add.findViewById(R.id.add_bank_card_edit_0)).setText(first);
        ((EditText) add.findViewById(R.id.add_bank_card_edit_1)).setText(second);
        add.findViewById(R.id.add_bank_card_btn).performClick();
    }

    private JSONArray cards() {
        return stub.server.data.getJSONObject("wallet").getJSONArray("cards");
    }

    @Test
    public void bindThenUnbindACard() {
        stub.signIn("13800000001");
        ActivityController<BankCardActivity> controller = Robolectric.buildActivity(BankCardActivity.class).setup();
        BankCardActivity list = controller.get();
        ListView cards = (ListView) list.findViewById(R.id.bank_card_list);
        StubRule.waitFor(() -> cards.getCount() == 2);
        // populateItems lays out the rows, so getChildAt returns views.
        shadowOf(cards).populateItems();
        // The masked number keeps the first four and last four digits and stars out the rest.
        assertEquals("6222***********3445", ((TextView) cards.getChildAt(0).findViewById(R.id.band_card_item_text1)).getText().toString());

        list.findViewById(R.id.title_right_text).performClick();
        AddBankCardActivity add = filledForm(StubRule.nextStarted(list));
        assertEquals("中国农业银行广东深圳", ((TextView) add.findViewById(R.id.add_bank_card_picker_0)).getText().toString()
                + ((TextView) add.findViewById(R.id.add_bank_card_picker_1)).getText() + ((TextView) add.findViewById(R.id.add_bank_card_picker_2)).getText());
        number(add, "6228480012345678901", "6228480012345678901");
        StubRule.waitFor(add::isFinishing);
        assertEquals("银行卡绑定成功", ShadowToast.getTextOfLatestToast());
        // The new card is appended after the two seeded ones and carries the signed-in user's id.
        JSONObject bound = cards().getJSONObject(2);
        assertEquals("1", bound.getString("UserId"));
        assertEquals("深圳福田支行", bound.getString("branch"));

        // Restarting and resuming the list makes it reload from the server.
        controller.pause().stop().restart().resume();
        // The click lands on the old adapter before the reload arrives, so the detail page still
        // opens.
        shadowOf(cards).performItemClick(0); // 重新加载的回复到来之前
        // The detail page is started synchronously here, so its intent is read without waiting.
        assertEquals(BankCardInformationActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        StubRule.waitFor(() -> cards.getCount() == 3);
        shadowOf(cards).performItemClick(2);
        Intent detail = StubRule.nextStarted(list);
        BankCardInformationActivity info = Robolectric.buildActivity(BankCardInformationActivity.class, detail).setup().get();
        // A second detail page built from the same intent keeps a copy of the card for a retry
        // after it has been unbound.
        BankCardInformationActivity stale = Robolectric.buildActivity(BankCardInformationActivity.class, detail).setup().get();
        assertEquals("中国农业银行", ((TextView) info.findViewById(R.id.card_im_text0)).getText().toString());
        assertEquals("6228***********8901", ((TextView) info.findViewById(R.id.card_im_text1)).getText().toString());
        info.findViewById(R.id.card_im_btn).performClick();
        StubRule.waitFor(info::isFinishing);
        assertEquals("银行卡绑定解除", ShadowToast.getTextOfLatestToast());
        // The server's list is back to the two seeded cards.
        assertEquals(2, cards().size());

        // 已解绑的卡再解绑：服务器拒绝
        stale.findViewById(R.id.card_im_btn).performClick();
        StubRule.waitFor(() -> "解绑失败".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the page stays open and shows the failure toast.
        assertFalse(stale.isFinishing());
    }

    @Test
    public void bindFormChecksItsFields() {
        stub.signIn("13800000002");
        // No card fields are chosen, so submitting fails on completeness before the number is
        // checked.
        AddBankCardActivity empty = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        number(empty, "6228480012345678901", "6228480012345678901");
        assertEquals("请将消息填写完整", ShadowToast.getTextOfLatestToast());
        empty.findViewById(R.id.add_bank_card_picker_2).performClick();
        // Opening the city field before any province is chosen only shows a toast.
        assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
        // 选过省份后打开银行，不滚动就确认：取滚轮上显示的第一项
        choose(empty, R.id.add_bank_card_picker_1, R.array.province, "广东");
        empty.findViewById(R.id.add_bank_card_picker_0).performClick();
        // Confirming without a drag takes the item the wheel starts on, the first bank in the
        // array.
        empty.findViewById(R.id.picker_btn0).performClick();
        assertEquals("中国工商银行", ((TextView) empty.findViewById(R.id.add_bank_card_picker_0)).getText().toString());

        AddBankCardActivity add = filledForm(new Intent());
        number(add, "622848001234567", "622848001234567");
        // A 15-digit number is refused locally.
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        number(add, "6228480012345678901", "6228480012345678900");
        assertEquals("两次账号输入不匹配", ShadowToast.getTextOfLatestToast());
        // A mismatch clears the first number field.
        assertTrue(((EditText) add.findViewById(R.id.add_bank_card_edit_0)).getText().toString().isEmpty());
        // None of the refused submits added a card on the server.
        assertEquals(2, cards().size());
    }
}
