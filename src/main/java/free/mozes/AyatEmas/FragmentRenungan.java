/*
 * Shows a list of renungan entries fetched from a server, with a banner ad below. onCreateView
 * finds the views, hides the search bar, starts the ad and calls doGetRenungan. doGetRenungan
 * shows a loading dialog and queues one Volley POST tagged with this fragment. On success the
 * "posts" array becomes the list's adapter; on failure a reused alert is shown. The list's scroll
 * state lives in a static field: it is saved in onSaveInstanceState and applied both when the view
 * is created and again after the data arrives. Tapping a row opens RenunganActivity, and onDestroy
 * cancels the tagged request.
 */
package free.mozes.AyatEmas;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentRenungan extends Fragment {

    ListView listViewAyat;
    /**
     * These search controls are looked up but stay hidden, because their parent bar is set to GONE
     * in onCreateView.
     */
    ClearableEditText editSearchAyat;
    Button btnSearch;
    RelativeLayout relTopSearchBar;
    AlertDialog alertDialog;

    private ProgressDialog progressBar;

    /**
     * Holds the "posts" array from the last successful response. It is null until then, and also
     * when the response lacks that key.
     */
    JSONArray jsonRenungan;
    RequestQueue volleyPoster;

    boolean isAdapterReverted = false;

    /**
     * Stays null until onResponse builds it, so the list has no rows before the first load. Every
     * row click and share action reads its item through this adapter.
     */
    AdapterRenungan adapter;

    AdView adView;

    /**
     * Only this key is read, through getInt, which returns 0 (MODE_LIST_SEMUA_AYAT) when the
     * bundle has no such entry.
     */
    private static String MODE = "mode";
    public static int MODE_LIST_SEMUA_AYAT = 0;
    public static int MODE_LIST_AYAT_PB = 1;
    public static int MODE_LIST_AYAT_PL = 2;
    public static int MODE_LIST_AYAT_FAVORITE = 3;

    /**
     * Static, so it outlives any single fragment instance and is shared by all of them in the
     * process. It holds the ListView's own saved state, including scroll position.
     */
    private static Parcelable mListViewScrollPos = null;

    /**
     * Attaches an empty arguments bundle; servicesList is not put into it. getArguments() in
     * onCreateView is therefore non-null but holds no mode.
     */
    public static FragmentRenungan newInstance(String servicesList) {
        FragmentRenungan fragment = new FragmentRenungan();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_list_ayat, container, false);

        listViewAyat = (ListView) rootView.findViewById(R.id.listViewAyat);
        editSearchAyat = (ClearableEditText) rootView.findViewById(R.id.editSearchAyat);
        btnSearch = (Button) rootView.findViewById(R.id.btnSearchAyat);
        relTopSearchBar = (RelativeLayout) rootView.findViewById(R.id.relTopSearchBar);

        volleyPoster = VolleySingleton.getInstance().getRequestQueue();
        // This needs the fragment to have been built through newInstance, or another path that
        // sets arguments; otherwise getArguments() is null.
        int mode = getArguments().getInt(MODE);

        relTopSearchBar.setVisibility(View.GONE);

        listViewAyat.setAdapter(adapter);
        listViewAyat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intentRenungan = new Intent(getActivity(), RenunganActivity.class);
                    // The "url" extra carries the row item's toString() form rather than a
                    // separate field of it.
                    intentRenungan.putExtra("url", adapter.getItem(i).toString());
                    startActivity(intentRenungan);
                }
            });

        adView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // One dialog is made per created view. The error listener reuses it and resets its title,
        // message and button on each failure.
        alertDialog = new AlertDialog.Builder(getActivity()).create();

        doGetRenungan();
                
        return rootView;
    }

    private void doGetRenungan() {
        Map<String, String> requestParams = new HashMap<String, String>();

        // Covers the screen until one of the two listeners, or onDestroy, dismisses it. Each checks
        // isShowing first.
        progressBar = ProgressDialog.show(getActivity(), "", "Loading...");

        // Sends an empty parameter map. The two listeners below are the only places the loading
        // dialog is closed, apart from onDestroy.
        CustomJSONObjectRequest renunganRequest = new CustomJSONObjectRequest(Request.Method.POST, "http://server.example/android/ayatemas/get_renungan.php",
                                                      requestParams, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonResult) {
                        if (progressBar.isShowing())
                            progressBar.dismiss();

                        // optJSONArray returns null when "posts" is missing or is not an array,
                        // and that null is passed straight to the adapter.
                        jsonRenungan = jsonResult.optJSONArray("posts");
                        adapter = new AdapterRenungan(getActivity(), jsonRenungan);

                        // Replaces the adapter set in onCreateView, so the list fills only after
                        // this callback. An empty list drops the position restored in
                        // onViewCreated, so it is applied again once the rows are there.
                        listViewAyat.setAdapter(adapter);
                        if (mListViewScrollPos != null) {
                            listViewAyat.onRestoreInstanceState(mListViewScrollPos);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (progressBar.isShowing())
                            progressBar.dismiss();

                        alertDialog.setTitle("Error");
                        alertDialog.setMessage("Gagal memuat konten, periksa koneksi internet anda");
                        // The click handler is empty; an AlertDialog button closes the dialog on
                        // its own, so OK just dismisses it.
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                        alertDialog.show();
                    }
                });

        // The tag is this fragment, matching cancelAll(this) in onDestroy, so only this screen's
        // requests are dropped.
        renunganRequest.setTag(this);
        volleyPoster.add(renunganRequest);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mListViewScrollPos != null) {
            listViewAyat.onRestoreInstanceState(mListViewScrollPos);
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        //Save the fragment's state here
        mListViewScrollPos = listViewAyat.onSaveInstanceState();
    }

    /**
     * Builds a three-button dialog for the item at position: Facebook, the system share chooser,
     * and clipboard copy. Each button dismisses the dialog after acting.
     */
    private void showShareDialog(final int position) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.share_custom_dialog_view);
        dialog.setTitle("Share");

        Button share_fb = (Button) dialog.findViewById(R.id.btn_share_to_fb);
        share_fb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity)getActivity()).facebookAuthorize((JSONObject)adapter.getItem(position));
                    dialog.dismiss();
                }
            });

        Button share_others = (Button) dialog.findViewById(R.id.btn_share_to_others);
        share_others.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject jsonAyat = (JSONObject)adapter.getItem(position);
                    // With isi_ayat "Text", kitab "Book", pasal "3" and ayat "16", this gives
                    // "Text - Book 3 : 16". optString turns missing keys into empty pieces.
                    String textToPost = jsonAyat.optString("isi_ayat") + " - " + jsonAyat.optString("kitab")
                        + " " + jsonAyat.optString("pasal") + " : " + jsonAyat.optString("ayat");

                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    i.putExtra(Intent.EXTRA_TEXT, textToPost);
                    startActivity(Intent.createChooser(i, getString(R.string.bagikan_ke)));

                    dialog.dismiss();
                }
            });

        // copy to clipboard
        Button btnCopy = (Button) dialog.findViewById(R.id.btn_copy_text);
        btnCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JSONObject jsonAyat = (JSONObject)adapter.getItem(position);

                    copyToClipBoard(jsonAyat);
                    Toast.makeText(getActivity(), getString(R.string.text_copied), Toast.LENGTH_SHORT).show();

                    dialog.dismiss();
                }
            });

        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        
        // The ad is paused before super.onPause, mirroring onResume, which resumes it after
        // super.onResume.
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // The screen's request and Loading dialog go with it, so no answer reaches a dead screen.
        if (volleyPoster != null) {
            volleyPoster.cancelAll(this);
        }
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
        
        super.onDestroy();
    }

    private void copyToClipBoard(JSONObject jsonAyat) {
        String textToCopy = jsonAyat.optString("isi_ayat") + " - " + jsonAyat.optString("kitab")
            + " " + jsonAyat.optString("pasal") + " : " + jsonAyat.optString("ayat");

        // Below API 11 only the old text-only clipboard exists. Newer versions store a ClipData
        // labelled "Copied Text".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(textToCopy);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", textToCopy);
            clipboard.setPrimaryClip(clip);
        }
    }
    
}
