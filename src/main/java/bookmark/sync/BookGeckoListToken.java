package bookmark.sync;

import com.example.moduledatabase.sql.model.BookGeckoBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * ArrayList<BookGeckoBean> Gson type token for deserializing
 * the decrypted bookmark JSON payload.
 */
class BookGeckoListToken extends TypeToken<ArrayList<BookGeckoBean>> {
    /**
     * The callback field plays no part in getType(), which comes only from the generic superclass.
     */
    final BookGeckoDownloadCallback callback;

    BookGeckoListToken(final BookGeckoDownloadCallback callback) {
        this.callback = callback;
    }
}
