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
			int add_char = row.length() - field_width;
			result_s = row.split(" ");

			// mi serve per costruire la stringa
			String add_s = "";
			// With 5 words and add_char 2, the 4 gaps give 4 / 2 = 2, so each of the first 4 words
			// gets "__", and 4 % 2 = 0 adds nothing more.
			if ((result_s.length - 1) / add_char > 0)
			{
				for (int i = 0; i < ((result_s.length - 1) / add_char); i++)
				{
					add_s += "_";
				}
				for (int i = 0; i < result_s.length-1; i++)
				{
					result_s[i] = result_s[i] + add_s;
				}
			}
			if (((result_s.length - 1) % add_char) > 0)
			{
				for (int i = 0; i < (result_s.length - 1) % add_char; i++)
				{
					result_s[i] = result_s[i] + "_";
				}
			}
			row = "";
			for (int i = 0; i < result_s.length; i++)
			{
				// Every word, the last included, is followed by a space, so a changed row always
				// ends with one.
				row += result_s[i] + " ";
			}
		}

		return row;
	}
}
