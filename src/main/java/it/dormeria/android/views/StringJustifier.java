package it.dormeria.android.views;

public class StringJustifier
{
	/**
	 * Must be set before jusify is called; it defaults to 0.
	 */
	public int field_width;

	public String jusify(String row_origin)
	{
		String row = row_origin;

		if (row.length() != field_width)
		{
			String[] result_s;
			int add_char = field_width - row.length();
			result_s = row.split(" ");

			// mi serve per costruire la stringa
			String add_s = "";
			// With 4 words and add_char 5, the 3 gaps get 5 / 3 = 1 each, so each of the first 3 words
			// gets "_", and 5 % 3 = 2 adds one more to the first 2. A row longer than the width, or
			// of one word, gets none.
			if (result_s.length > 1 && add_char / (result_s.length - 1) > 0)
			{
				for (int i = 0; i < (add_char / (result_s.length - 1)); i++)
				{
					add_s += "_";
				}
				for (int i = 0; i < result_s.length-1; i++)
				{
					result_s[i] = result_s[i] + add_s;
				}
			}
			if (result_s.length > 1 && (add_char % (result_s.length - 1)) > 0)
			{
				for (int i = 0; i < add_char % (result_s.length - 1); i++)
				{
					result_s[i] = result_s[i] + "_";
				}
			}
			row = "";
			for (int i = 0; i < result_s.length; i++)
			{
				// the words stand one space apart, with none after the last
				row += (i == 0 ? "" : " ") + result_s[i];
			}
		}

		return row;
	}
}
