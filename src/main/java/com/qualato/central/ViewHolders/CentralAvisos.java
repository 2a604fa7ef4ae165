/*
 * Holds the notices screen's views in public fields of a lazily created singleton. initViews finds
 * the list and the pull-to-refresh layout by id, so the Activity must already show a layout
 * containing them, such as the one getView returns. A pull then asks AlertCentral for
 * notifications, and loadList later fills the list with a fresh adapter and a vertical layout
 * manager. Because the singleton outlives any one Activity, each new Activity must call initViews
 * again to replace the old view references.
 */
package com.qualato.central.ViewHolders;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.qualato.central.Adapter.AvisosAdapter;
import com.qualato.central.Application.AlertCentral;
import com.qualato.central.Model.Notification;
import com.qualato.central.R;

import java.util.List;

public class CentralAvisos {

    private static final int VIEW = R.layout.activity_central_avisos;
    private static CentralAvisos INSTANCE;
    public RecyclerView listAvisos;
    public AvisosAdapter adapt;
    public SwipeRefreshLayout swpAvisos;

    private CentralAvisos() {
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized CentralAvisos getInstance() {

        if (INSTANCE == null) {
            INSTANCE = new CentralAvisos();
        }

        return INSTANCE;
    }


    public void initViews(final Activity centralAvisos) {
        listAvisos = centralAvisos.findViewById(R.id.listAvisos);
        swpAvisos = centralAvisos.findViewById(R.id.swpAvisos);

        swpAvisos.setOnRefreshListener(() -> {
            swpAvisos.setRefreshing(true);
            (AlertCentral.getInstance()).requestNotifications(centralAvisos);
        });
    }

    public void loadList(List<Notification> list, final Activity centralAvisos) {
        adapt = new AvisosAdapter(centralAvisos, list);
        listAvisos.setAdapter(adapt);
        LinearLayoutManager layoutManager = new LinearLayoutManager(centralAvisos, LinearLayoutManager.VERTICAL, false);

        listAvisos.setLayoutManager(layoutManager);
    }

    public int getView() {

        return VIEW;

    }


}
