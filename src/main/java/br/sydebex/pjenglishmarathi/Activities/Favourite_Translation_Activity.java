package br.sydebex.pjenglishmarathi.Activities;

import br.sydebex.pjenglishmarathi.Adapter.Favourite_DB_Adapter;
import br.sydebex.pjenglishmarathi.Adapter.History_DB_Adapter;

/**
 * Lists the favourite translations as the history screen lists its rows.
 */
public class Favourite_Translation_Activity extends History_Translation_Activity {

    @Override
    protected History_DB_Adapter createAdapter() {
        return new Favourite_DB_Adapter(this);
    }
}
