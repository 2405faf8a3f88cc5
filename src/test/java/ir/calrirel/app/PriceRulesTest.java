/*
 * Checks the app's plain text and JSON rules without Android: Persian digits in a date, the
 * grouping of a large price, and how getPrice picks entries from a price list by symbol or by the
 * word all.
 */
package ir.calrirel.app;

import static ir.calrirel.app.PriceService.price;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Locale;

import org.junit.Test;

public class PriceRulesTest {

    private final PriceUpdateReceiver receiver = new PriceUpdateReceiver();

    @Test
    public void digitsSeparatorsAndPriceLookup() {
        assertEquals("۱۴۰۳/۰۵/۱۲ ۰۹:۰۵", receiver.convertToPersian("1403/05/12 09:05"));

        Locale locale = Locale.getDefault();
        // The default locale is set to US so that the grouping does not depend on the machine, and
        // the finally block restores it even when the assertion fails.
        Locale.setDefault(Locale.US);
        try {
            assertEquals("45٬230٬000", PriceUpdateReceiver.replaceCharacters(receiver.numberFormat(45230000)));
        } finally {
            Locale.setDefault(locale);
        }

        String list = "{\"prices\":[" + price("gold", "Gold", "enabled", "A") + ","
                + price("coin", "Coin", "disabled", "A") + "," + price("usd", "Dollar", "enabled", "B") + "]}";
        // With all, only enabled entries come back, in list order: coin is disabled, so gold and
        // usd remain.
        JsonNode all = receiver.getPrice(list, "all");
        assertEquals(2, all.size());
        assertEquals("gold", all.get(0).get("symbol").asText());
        assertEquals("usd", all.get(1).get("symbol").asText());
        // One symbol is found whatever its status.
        assertEquals("Coin", receiver.getPrice(list, "coin").get("title").asText());
        assertNull(receiver.getPrice(list, "eur"));
        assertNull(receiver.getPrice("N/A", "all"));
    }
}
