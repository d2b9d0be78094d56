package br.sydebex.pjenglishmarathi.Util;

/**
 * The two language codes of the app, as the translation service and Locale take them.
 */
public class Language_values {
    public static String lan1 = "en";
    public static String lan2 = "mr";
}
