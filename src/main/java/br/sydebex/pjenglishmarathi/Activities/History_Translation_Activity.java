package br.sydebex.pjenglishmarathi.Activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.app.AppCompatActivity;

import br.sydebex.pjenglishmarathi.Adapter.History_DB_Adapter;

/**
 * Lists the saved translations, newest first. A tapped row opens the translator with its source
 * text in the "message" extra.
 */
public class History_Translation_Activity extends AppCompatActivity {
    private History_DB_Adapter dbAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbAdapter = createAdapter().openToWrite();
        final Cursor rows = dbAdapter.getAll();
        ListView list = new ListView(this);
        list.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, rows,
                new String[]{History_DB_Adapter.SOURCE, History_DB_Adapter.TRANSLATION},
                new int[]{android.R.id.text1, android.R.id.text2}, 0));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rows.moveToPosition(position);
                Intent intent = new Intent(History_Translation_Activity.this, Main_Translator_Activity.class);
                intent.putExtra("message", rows.getString(rows.getColumnIndexOrThrow(History_DB_Adapter.SOURCE)));
                startActivity(intent);
            }
        });
        setContentView(list);
    }

    protected History_DB_Adapter createAdapter() {
        return new History_DB_Adapter(this);
    }

    @Override
    protected void onDestroy() {
        dbAdapter.close();
        super.onDestroy();
    }
}
