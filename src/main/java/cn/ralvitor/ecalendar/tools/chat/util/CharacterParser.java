package cn.ralvitor.ecalendar.tools.chat.util;

import com.easemob.util.HanziToPinyin;

/**
 * Spells Chinese text in pinyin, for matching names against what the user types.
 */
public class CharacterParser {
	private static final CharacterParser instance = new CharacterParser();

	public static CharacterParser getInstance() {
		return instance;
	}

	/** The text with each Chinese character replaced by its pinyin, e.g. "小明" gives "xiaoming". */
	public String getSelling(String text) {
		StringBuilder spelling = new StringBuilder();
		for (HanziToPinyin.Token token : HanziToPinyin.getInstance().get(text)) {
			spelling.append(token.target);
		}
		return spelling.toString().toLowerCase();
	}
}
