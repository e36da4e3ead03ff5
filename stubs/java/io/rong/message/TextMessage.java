// Stand-in for RongCloud's TextMessage: a text body, encoded as {"content": ...}.
package io.rong.message;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {

	private final String content;

	public TextMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	@Override
	public byte[] encode() {
		try {
			return new JSONObject().put("content", content).toString().getBytes();
		} catch (JSONException e) {
			return new byte[0];
		}
	}
}
