/*
 * Keeps one lazily created instance whose public fields hold widget and activity references, so
 * other classes can reach views of the chat screens and the password reset screen without having
 * them passed in.
 */
package com.qualato.central.Application;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar;
import com.qualato.central.BeforeChatActivity;
import com.qualato.central.ChatActivity;

/**
 * Shared holder of view and activity references for the chat and password-reset screens. The chat
 * screens clear theirs when they are destroyed; the other fields stay set until overwritten.
 */
public class CentralViewHolder {
    private CentralViewHolder(){
    }
    private static CentralViewHolder INSTANCE;
    public RelativeLayout btnAnex;
    public ImageView imgAnex, imgClip, imgLoading, imgClipAnex;
    public ProgressBar loadingProgress, RSprogressLock;
    public FloatingActionButton btnScroll;
    public CoordinatorLayout frameScroll;
    public TextView txtUser, txtBtn, txtLoading, txtFileName, txtSize, txtCampoAvisoPgtoDetalhe, txtDataPagamentoDetalhe, txtAtendimento, txtAtt, txtCount;
    public Button txtAnexar, RSbtnRedefSenha;
    public EditText RSedtSenhaConfRed, RSedtSenhaRed;
    /**
     * Activity references held in a static instance stay reachable for as long as these fields are
     * set.
     */
    public ChatActivity telaDoChatActivity;
    public BeforeChatActivity telaLoadingChat;
    public ImageView RSimgLockCheck, RSimgLockGrande, RSimgLock; /*redefinirSenha*/
    public SegmentedProgressBar RSsegProgressPass; /*redefinirSenha*/
    public TextInputLayout RStilSenha, RStilSenhaConfRed; /*redefinirSenha*/
    public RecyclerView messageList;
    public LinearLayout linearCount, linearTyping;
    /**
     * Not synchronized; creates the instance on the first call, and later calls return the same
     * object, so fields set by one screen are seen by the others.
     */
    public static CentralViewHolder getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CentralViewHolder();
        }
        return INSTANCE;
    }
}
