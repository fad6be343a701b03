/*
 * InputFilter attached in CarSettingActivity that checks each inserted run of characters against a
 * fixed pattern.
 */
package lorvedor.test.com.gps.activity;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

import lorvedor.test.com.gps.utils.ToastUtil;

/**
 * Refuses emoji in a typed car model: the typed text is dropped with a toast. Everything else
 * passes unchanged.
 */
class CarSettingInputFilter implements InputFilter {

	final CarSettingActivity activity;

	private final Pattern emoji = Pattern.compile(
			"[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2600-\u27ff]",
			Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

	CarSettingInputFilter(CarSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Only the newly inserted text, source from start to end, is tested, not what is already
		// in dest.
		if (emoji.matcher(source.subSequence(start, end)).find()) {
			ToastUtil.show(activity, "不支持输入表情");
			// Returning an empty string drops the whole insertion; returning null keeps it as
			// typed.
			return "";
		}
		return null;
	}
}
