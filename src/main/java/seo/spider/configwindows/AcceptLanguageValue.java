package seo.spider.configwindows;

/**
 * The Accept-Language presets of the Accept-Language dialog: the combo shows the name and a preset
 * fills the text field with its header value. UNSPECIFIED has an empty value, so an empty stored
 * value selects it.
 */
enum AcceptLanguageValue
{
	UNSPECIFIED("Unspecified", ""),
	ENGLISH_US("English (United States)", "en-US,en;q=0.9"),
	ENGLISH_UK("English (United Kingdom)", "en-GB,en;q=0.9"),
	ENGLISH_AU("English (Australia)", "en-AU,en;q=0.9"),
	ENGLISH_CA("English (Canada)", "en-CA,en;q=0.9"),
	FRENCH("French (France)", "fr-FR,fr;q=0.9"),
	FRENCH_CA("French (Canada)", "fr-CA,fr;q=0.9"),
	GERMAN("German (Germany)", "de-DE,de;q=0.9"),
	SPANISH("Spanish (Spain)", "es-ES,es;q=0.9"),
	SPANISH_MX("Spanish (Mexico)", "es-MX,es;q=0.9"),
	ITALIAN("Italian (Italy)", "it-IT,it;q=0.9"),
	DUTCH("Dutch (Netherlands)", "nl-NL,nl;q=0.9"),
	PORTUGUESE("Portuguese (Portugal)", "pt-PT,pt;q=0.9"),
	PORTUGUESE_BR("Portuguese (Brazil)", "pt-BR,pt;q=0.9"),
	SWEDISH("Swedish (Sweden)", "sv-SE,sv;q=0.9"),
	DANISH("Danish (Denmark)", "da-DK,da;q=0.9"),
	NORWEGIAN("Norwegian (Norway)", "nb-NO,nb;q=0.9"),
	FINNISH("Finnish (Finland)", "fi-FI,fi;q=0.9"),
	POLISH("Polish (Poland)", "pl-PL,pl;q=0.9"),
	RUSSIAN("Russian (Russia)", "ru-RU,ru;q=0.9"),
	JAPANESE("Japanese (Japan)", "ja-JP,ja;q=0.9"),
	CHINESE("Chinese (China)", "zh-CN,zh;q=0.9");

	private final String mName;
	private final String mHeaderValue;

	private AcceptLanguageValue(String name, String headerValue)
	{
		mName = name;
		mHeaderValue = headerValue;
	}

	public String getHeaderValue()
	{
		return mHeaderValue;
	}

	@Override
	public String toString()
	{
		return mName;
	}
}
