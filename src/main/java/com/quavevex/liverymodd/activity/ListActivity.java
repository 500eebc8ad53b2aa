/*
 * Fetches a list of mods from Api.URL_U and shows it in a two-column grid with pull-to-refresh.
 * getdata clears listData, requests the JSON, adds one model_list per array element and notifies
 * the attached adapter. onCreate triggers it once after layout, and onRefresh triggers it on every
 * swipe.
 */
package com.quavevex.liverymodd.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.quavevex.liverymodd.R;
import com.quavevex.liverymodd.adapter.AdapterList;
import com.quavevex.liverymodd.api.Api;
import com.quavevex.liverymodd.model.model_list;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{

    RecyclerView.Adapter listAdapter;
    RecyclerView mRecyclerView;
    AdapterList adapter;
    SwipeRefreshLayout swipe;
    private boolean loadingIklan = true;
    private Integer hitung = 0;


    List<model_list> listData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        swipe = findViewById(R.id.swipe_liner_menu);
        mRecyclerView =  findViewById(R.id.my_recycler);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // listAdapter is the adapter attached to the list, and getdata notifies it. Both
        // adapters wrap the same listData.
        listAdapter = new AdapterList(this, listData);
        mRecyclerView.setAdapter(listAdapter);
        adapter = new AdapterList(this, listData);
        swipe.setOnRefreshListener(this);
        // The first load is posted so it runs once the layout is attached, and the refresh spinner
        // is visible during the first fetch.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(true);
                getdata();
            }
        });
    }

    public void getdata(){
        // The list is cleared before the request, so a failed fetch leaves an empty grid rather
        // than the old items.
        listData.clear();
        listAdapter.notifyDataSetChanged();
        swipe.setRefreshing(true);
        AndroidNetworking.get(Api.URL_U)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Each array element supplies the title, zip and image. web_base is
                            // read from the top level of the response and copied into every item.
                            JSONArray array = response.getJSONArray("kang_zayvius");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                model_list dt = new model_list();

                                dt.setNama(object.getString("judul"));
                                dt.setZip(object.getString("zip"));
                                dt.setGambar(object.getString("gambar"));
                                dt.setWeb_base(response.getString("web_base"));

                                listData.add(dt);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        listAdapter.notifyDataSetChanged();
                        swipe.setRefreshing(false);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On a network error the list stays empty from the clear above, and only
                        // the spinner is stopped.
                        Toast.makeText(ListActivity.this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                        swipe.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onRefresh() {
        getdata();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
