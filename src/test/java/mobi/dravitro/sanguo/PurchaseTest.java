/*
 * Robolectric tests of buying through the buy dialog. Confirming hands the request to
 * UnipayPlugAPI, whose LaunchPay answers unpaid at once and keeps its last request and callback. A
 * test can then answer paid through that callback and see the order activated on the inherited
 * hera server. A second paid answer for the same order is refused, and errors before payment are
 * logged and answered PurchaseResult 1.
 */
package mobi.dravitro.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.eldevik.android.GameTestBase;
import com.eldevik.android.proxy.BuyDialog;
import com.eldevik.android.proxy.EldeVik;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.tencent.unipay.plugsdk.UnipayResponse;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PurchaseTest extends GameTestBase {

	private static String lastMessage() {
		List<String> messages = unityMessages();
		return messages.get(messages.size() - 1);
	}

	/** Buys 60 Gems for 6 and waits for the new buy dialog. */
	private static Dialog buyGems(GalaxyUnityActivity game) throws Exception {
		// Kept so that the wait below only passes for a dialog opened by this call, not for one
		// left from an earlier buy.
		Dialog before = ShadowDialog.getLatestDialog();
		game._purchaseProduct(1, 42, 7, 6, "gem60", "60 Gems");
		await(() -> ShadowDialog.getLatestDialog() instanceof BuyDialog && ShadowDialog.getLatestDialog() != before);
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, String idName) {
		// Ids are resolved by name under the app's package, so a renamed id fails here at run time
		// rather than at compile time.
		int id = dialog.getContext().getResources().getIdentifier(idName, "id", "mobi.dravitro.sanguo");
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void confirmGoesToUnipayWhichAnswersUnpaid() throws Exception {
		Dialog buy = buyGems(loginWithQQ());
		assertEquals("60 Gems", text(buy, "eldevik_buy_prompt_product"));
		assertEquals("60", text(buy, "eldevik_buy_prompt_number"));
		assertEquals("0", text(buy, "eldevik_buy_prompt_balance"));
		assertEquals("您的余额不足，是否充值", text(buy, "eldevik_buy_prompt_balance_prompt"));
		// The price 6 passed to _purchaseProduct is shown as 6.0 followed by the currency sign.
		assertEquals("6.0元", text(buy, "eldevik_buy_prompt_buy_prompt"));
		tap("eldevik_buy_prompt_buy_commit");
		// saveValue carries the shown count 60, not the price 6.
		assertEquals("60", UnipayPlugAPI.lastRequest.saveValue);
		// LaunchPay calls the callback before returning, so the unpaid result is already there
		// without waiting.
		assertEquals("PurchaseResult 1", lastMessage());
	}

	@Test
	public void cancelAndCloseAnswerFailure() throws Exception {
		GalaxyUnityActivity game = loginWithQQ();
		buyGems(game);
		tap("eldevik_buy_prompt_buy_cancel");
		assertEquals("PurchaseResult 1", lastMessage());
		buyGems(game);
		tap("eldevik_buy_prompt_close");
		// Messages 1 and 2 follow the LoginResult at index 0, one for each dialog closed.
		assertEquals(List.of("PurchaseResult 1", "PurchaseResult 1"), unityMessages().subList(1, 3));
	}

	@Test
	public void paidOrderIsActivatedOnceOnHera() throws Exception {
		buyGems(loginWithQQ());
		tap("eldevik_buy_prompt_buy_commit");
		UnipayResponse paid = new UnipayResponse();
		paid.resultCode = 0;
		// resultCode 0 through the kept callback sends the order to hera for activation, which
		// ends in PurchaseResult 0.
		UnipayPlugAPI.lastCallback.UnipayCallBack(paid);
		await(() -> lastMessage().equals("PurchaseResult 0"));
		UnipayPlugAPI.lastCallback.UnipayCallBack(paid);
		// Four messages: the login, the unpaid answer from LaunchPay, the paid result, and the
		// failure of this repeat, which hera refuses because the order is already paid.
		await(() -> unityMessages().size() == 4);
		assertEquals("PurchaseResult 1", lastMessage());
		assertTrue(logged("Platform Pay Failed: PM验证订单失败"));
	}

	@Test
	public void purchaseErrorsAnswerFailureAtOnce() throws Exception {
		GalaxyUnityActivity game = startGame();
		// Before any login the purchase is refused at once for an unknown login state.
		game._purchaseProduct(1, 42, 7, 6, "gem60", "60 Gems");
		assertTrue(logged("Platform Pay Failed: 支付失败，未知的登录状态"));
		tap("eldevik_login_dialog_qq");
		// An empty parameter map reaches pay with no server id.
		EldeVik.defaultPlatform().pay(new HashMap<String, String>());
		assertTrue(logged("Platform Pay Failed: 支付服务器id为空"));
		// With hera stopped the order request cannot connect, so the network failure arrives
		// asynchronously and is awaited.
		hera.stop();
		game._purchaseProduct(1, 42, 7, 6, "gem60", "60 Gems");
		await(() -> logged("Platform Pay Failed: 支付访问网络失败！"));
		assertEquals("PurchaseResult 1", lastMessage());
	}
}
