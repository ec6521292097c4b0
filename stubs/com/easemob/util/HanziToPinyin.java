// Stand-in for the EaseMob IM SDK pinyin helper, over the platform's ICU Han-Latin transliterator.
package com.easemob.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

public class HanziToPinyin {
	private static final HanziToPinyin instance = new HanziToPinyin();
	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	public static class Token {
		public String target;

		Token(String target) {
			this.target = target;
		}
	}

	public static HanziToPinyin getInstance() {
		return instance;
	}

	/** One token per character, its target the character in Latin letters. */
	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		for (int i = 0; i < input.length(); i = input.offsetByCodePoints(i, 1)) {
			String ch = input.substring(i, input.offsetByCodePoints(i, 1));
			tokens.add(new Token(transliterator.transliterate(ch)));
		}
		return tokens;
	}
}
