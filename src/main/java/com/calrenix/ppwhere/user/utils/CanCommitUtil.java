/*
 * Enables a submit button only while its form's fields are valid, and shows each field's clear
 * icon only while that field has text. A constructor stores the fields, the button, two background
 * resource ids and the clear icons, and wires each icon to empty its field. canCommit (mobile and
 * password) or canCommitOther (adding a code field, which needs the nine-argument constructor)
 * then checks the fields once and adds text watchers. Each watcher rechecks only its own field,
 * updates the shared has* flags, and sets the button's background and enabled state from the
 * combined flags.
 */
package com.calrenix.ppwhere.user.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

public class CanCommitUtil {
    /**
     * With the seven-argument constructor, identifyCodeEditText and deleteThree stay null, so only
     * canCommit fits that form.
     */
    private EditText paswordEditText, mobilEditText, identifyCodeEditText;
    /**
     * Each flag records its field's validity at its last check; every watcher reads all flags but
     * refreshes only its own.
     */
    private boolean hasPas = false, hasMobile = false, hasIdentifyCode = false;
    private Button button;
    /**
     * Drawable resource ids passed to setBackgroundResource when the button is enabled or
     * disabled.
     */
    private int commitBackground = 0, noCommitBackground = 0;
    private ImageView deleteOne, deleteTwo, deleteThree;
    public CanCommitUtil(EditText mobilEditText , EditText paswordEditText,Button button, int commitBackground, int noCommitBackground,ImageView deleteOne,ImageView deleteTwo) {
        this.paswordEditText= paswordEditText;
        this.mobilEditText = mobilEditText;
        this.button = button;
        this.commitBackground = commitBackground;
        this.noCommitBackground = noCommitBackground;
        this.deleteOne = deleteOne;
        this.deleteTwo = deleteTwo;
        // Once the watchers are added, clearing the text fires the field's watcher, which rechecks
        // the field, hides this icon and disables the button.
        this.deleteOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobilEditText.setText("");
            }
        });
        this.deleteTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paswordEditText.setText("");
            }
        });
    }
    public CanCommitUtil(EditText mobilEditText, EditText paswordEditText,EditText identifyCodeEditText,Button button, int commitBackground, int noCommitBackground,ImageView deleteOne,ImageView deleteTwo,ImageView deleteThree) {
        this.paswordEditText= paswordEditText;
        this.mobilEditText = mobilEditText;
        this.identifyCodeEditText = identifyCodeEditText;
        this.button = button;
        this.commitBackground = commitBackground;
        this.noCommitBackground = noCommitBackground;
        this.deleteOne = deleteOne;
        this.deleteTwo = deleteTwo;
        this.deleteThree = deleteThree;
        this.deleteOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobilEditText.setText("");
            }
        });
        this.deleteTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paswordEditText.setText("");
            }
        });
        this.deleteThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                identifyCodeEditText.setText("");
            }
        });
    }

    /**
     * The first checks bring the flags and clear icons in line with any preset text, but the
     * button's background and enabled state are set only on the first edit. Each call adds another
     * pair of watchers, so call it once per form.
     */
    public void canCommit() {
        getMobile(mobilEditText);
        getPws(paswordEditText);
        paswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                getPws(paswordEditText);
                if (hasPas && hasMobile) {
                    button.setBackgroundResource(commitBackground);
                    button.setEnabled(true);
                } else {
                    button.setBackgroundResource(noCommitBackground);
                    button.setEnabled(false);
                }
            }
        });
        mobilEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                getMobile(mobilEditText);
                if (hasPas && hasMobile) {
                    button.setBackgroundResource(commitBackground);
                    button.setEnabled(true);
                } else {
                    button.setBackgroundResource(noCommitBackground);
                    button.setEnabled(false);
                }
            }
        });
    }

    /**
     * A password is valid when its trimmed text is 6 to 20 characters and
     * MatchInputUtil.matchInput accepts it; 5 characters fail the length test before matchInput
     * runs. The clear icon depends only on the trimmed text being non-empty.
     */
    private void getPws(EditText et_pws) {
        if (et_pws.getText().toString().trim() != null && !et_pws.getText().toString().trim().equals("")
                && 5 < et_pws.getText().toString().trim().length()
                && et_pws.getText().toString().trim().length() < 21
                && MatchInputUtil.matchInput(et_pws.getText().toString().trim())) {
            hasPas = true;
        } else {
            hasPas = false;
        }
        if (et_pws.getText().toString().trim() != null && !et_pws.getText().toString().trim().equals("")) {
            deleteTwo.setVisibility(View.VISIBLE);
        } else {
            deleteTwo.setVisibility(View.GONE);
        }
    }

    /**
     * A mobile number is valid when its trimmed text has exactly 11 characters and
     * MatchInputUtil.isNumber accepts it; surrounding spaces are dropped by the trim.
     */
    private void getMobile(EditText et_mobile) {
        if (et_mobile.getText().toString().trim() != null && !et_mobile.getText().toString().trim().equals("")
                && et_mobile.getText().toString().trim().length() == 11
                && MatchInputUtil.isNumber(et_mobile.getText().toString().trim())) {
            hasMobile = true;
        } else {
            hasMobile = false;
        }
        if (et_mobile.getText().toString().trim() != null && !et_mobile.getText().toString().trim().equals("")) {
            deleteOne.setVisibility(View.VISIBLE);
        } else {
            deleteOne.setVisibility(View.GONE);
        }
    }

    /**
     * The code field has no length limit: any non-empty trimmed text that
     * MatchInputUtil.matchInput accepts is valid.
     */
    private void getIdentifyCode(EditText et_identifyCode) {
        if (et_identifyCode.getText().toString().trim() != null && !et_identifyCode.getText().toString().trim().equals("")
                && MatchInputUtil.matchInput(et_identifyCode.getText().toString().trim())) {
            hasIdentifyCode = true;
        } else {
            hasIdentifyCode = false;
        }
        if (et_identifyCode.getText().toString().trim() != null && !et_identifyCode.getText().toString().trim().equals("")) {
            deleteThree.setVisibility(View.VISIBLE);
        } else {
            deleteThree.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as canCommit, but all three flags must hold before the button is enabled; each
     * call adds three more watchers.
     */
    public void canCommitOther() {
        getMobile(mobilEditText);
        getPws(paswordEditText);
        getIdentifyCode(identifyCodeEditText);
        paswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                getPws(paswordEditText);
                if (hasPas && hasMobile && hasIdentifyCode) {
                    button.setBackgroundResource(commitBackground);
                    button.setEnabled(true);
                } else {
                    button.setBackgroundResource(noCommitBackground);
                    button.setEnabled(false);
                }
            }
        });
        mobilEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                getMobile(mobilEditText);
                if (hasPas && hasMobile && hasIdentifyCode) {
                    button.setBackgroundResource(commitBackground);
                    button.setEnabled(true);
                } else {
                    button.setBackgroundResource(noCommitBackground);
                    button.setEnabled(false);
                }
            }
        });
        identifyCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                getIdentifyCode(identifyCodeEditText);
                if (hasPas && hasMobile && hasIdentifyCode) {
                    button.setBackgroundResource(commitBackground);
                    button.setEnabled(true);
                } else {
                    button.setBackgroundResource(noCommitBackground);
                    button.setEnabled(false);
                }
            }
        });
    }

}
