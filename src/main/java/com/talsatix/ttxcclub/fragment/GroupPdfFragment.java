package com.talsatix.ttxcclub.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;

/**
 * Shows the group-purchase contract PDF (argument "filepath"). When the reader reaches the last
 * page it tells the host, which then offers the signature; SetLastPage() opens the PDF at its last
 * page (where a signed contract shows the signature).
 */
public class GroupPdfFragment extends Fragment implements OnPageChangeListener, OnLoadCompleteListener {

    public interface SendMessageCommunitor {
        void sendMessage(String msg);
    }

    private PDFView pdfView;
    private SendMessageCommunitor communitor;
    private boolean lastPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pdfView = new PDFView(getActivity(), null);
        String path = getArguments() == null ? null : getArguments().getString("filepath");
        if (path != null) {
            pdfView.fromFile(new File(path)).onPageChange(this).onLoad(this).load();
        }
        return pdfView;
    }

    @Override
    public void loadComplete(int nbPages) {
        if (lastPage && nbPages > 0) {
            pdfView.jumpTo(nbPages - 1);
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        if (page == pageCount - 1 && communitor != null) {
            communitor.sendMessage("lastPage");
        }
    }

    public void SetLastPage() {
        lastPage = true;
        if (pdfView != null && pdfView.getPageCount() > 0) {
            pdfView.jumpTo(pdfView.getPageCount() - 1);
        }
    }

    public void setSendMessage(SendMessageCommunitor communitor) {
        this.communitor = communitor;
    }
}
