/*
 * Shows the user's country, city, address and phone either as read-only labels or as an editable
 * form, and cross-fades between the two. onCreateView wires the views and calls
 * setUserProfileSettingsData, which copies the shared profile from DataController into both the
 * labels and the editors. Before an edit, getUserAddedInformation must snapshot the editor values
 * so that isInformationChange and updateUserProfile can tell whether anything differs.
 * updateUserProfile checks the typed password against the one kept in preferences, writes the
 * edits into the shared profile object and sends it through NetworkController. The fromSaveButton
 * flag makes the next setUserProfileSettingsData call return to the saved view.
 */
package com.renbevia.jallalor.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.PersonalDataActivity;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.controllers.containers.PersonalDetailsEnum;
import com.renbevia.jallalor.utils.DialogUtils;
import com.renbevia.jallalor.utils.PrefUtils;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.neovisionaries.i18n.CountryCode;
import com.rey.material.widget.EditText;
import com.rey.material.widget.Spinner;

import java.util.List;

public class AdditionalFragment extends Fragment {
    
    private TextView country;
    private TextView city;
    private TextView address;
    private TextView contactNumber;
    private LinearLayout editView;
    private LinearLayout savedView;
    private Spinner editCountry;
    private EditText editCity;
    private EditText editPassword;
    private EditText editAddress;
    private EditText editContactNumber;
    private ArrayAdapter<String> countrySpinnerAdapter;
    private String[] dialingCodes;
    private UserProfileGlobal newUserprofile;
    private boolean isUserInfoChange = false;
    private boolean fromSaveButton = false;
    /**
     * Names of the fields that the app config marks read-only. The list is refreshed on each
     * setUserProfileSettingsData call and matched against PersonalDetailsEnum values to disable
     * the matching editors.
     */
    private List<String> rereadOnlyFields;
    private com.rey.material.widget.Button btn;
    /**
     * Password read from preferences when the view is created. updateUserProfile compares the
     * typed password against it before anything is sent.
     */
    private String userPassword;
    /**
     * Editor values captured by getUserAddedInformation. They stay null until that method runs,
     * and isInformationChange compares the current editors against them.
     */
    private String addressText;
    private String cityText;
    private String countryText;
    private String numberText;
    
    
    public static Fragment newInstance() {
        AdditionalFragment additionalFragment = new AdditionalFragment();
        return additionalFragment;
    }
    
    /**
     * Lets other code find out whether the form is showing. It reads editView, so it only works
     * after onCreateView has run.
     */
    public int getEditViewVisibility() {
        return editView.getVisibility();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_additional, container, false);
        ViewController.getViewController().setAdditionalFragment(this);
        // Read once per view creation, so a password stored later is only seen after the view is
        // rebuilt.
        userPassword = PrefUtils.getString(getContext(), "__PASSWORD__", "");
        
        dialingCodes = DataController.getInstance().getResources().getStringArray(R.array.dialing_codes);
        
        country = (TextView) view.findViewById(R.id.country_value);
        city = (TextView) view.findViewById(R.id.city_value);
        address = (TextView) view.findViewById(R.id.address_value);
        contactNumber = (TextView) view.findViewById(R.id.contact_number_value);
        
        editView = (LinearLayout) view.findViewById(R.id.editable_data);
        savedView = (LinearLayout) view.findViewById(R.id.saved_data);
        editCountry =  view.findViewById(R.id.edit_country_value);
        editCity = (EditText) view.findViewById(R.id.edit_city_value);
        editAddress = (EditText) view.findViewById(R.id.edit_addres_value);
        editContactNumber = (EditText) view.findViewById(R.id.edit_contact_number_value);
        
        editPassword = (EditText) view.findViewById(R.id.edit_password__value);
        editPassword.setSingleLine();
        editPassword.setTransformationMethod(new PasswordTransformationMethod());
        
        // Spinner entries are full country names, so loading and saving convert between names and
        // country codes by name.
        countrySpinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.personal_data_spinner_row, getResources().getStringArray(R.array.countries));
        countrySpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_dark);
        
        btn = (com.rey.material.widget.Button) view.findViewById(R.id.btn_cancel);
        // Cancel tells the activity to abort the edit and then fades back to the labels.
        // changeView's end callback also calls cancelEdit.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewController.getViewController().getPersonalDataActivity().cancelEdit();
                changeView(false);
            }
        });
        
        editCountry.setAdapter(countrySpinnerAdapter);
        
        ViewController.getViewController().setAdditionalFragment(this);
        // Runs after the adapter is set, so the spinner selection made there refers to the country
        // list.
        setUserProfileSettingsData();
        
        return view;
    }
    
    /**
     * Copies the shared profile into both the labels and the editors. A null profile or a detached
     * fragment leaves the views untouched. The view work is posted through runOnUiThread, so
     * callers that are off the UI thread can use this method.
     */
    public void setUserProfileSettingsData() {
        final UserProfileGlobal mUserProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();
        rereadOnlyFields = DataController.getInstance().getAppConfig().getMain().getPersonalDetails().getReadOnlyFields();
        if (mUserProfile != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String countryCode = mUserProfile.getCountryCode();
                    // A null, empty or all-blank code is skipped, and the spinner and label keep
                    // their current state.
                    if (countryCode != null && !countryCode.isEmpty() && countryCode.trim().length() > 0) {
                        if (rereadOnlyFields.contains(PersonalDetailsEnum.COUNTRY_CODE.get())) {
                            editCountry.setEnabled(false);
                        }
                        // The library's display name must match a spinner entry exactly. Otherwise
                        // getPosition returns -1, the spinner is disabled, and the label still
                        // shows the name.
                        String countryName = CountryCode.getByCode(countryCode).getName();
                        int px = countrySpinnerAdapter.getPosition(countryName);
                        if (px != -1) {
                            editCountry.setSelection(px);
                        } else {
                            editCountry.setEnabled(false);
                        }
                        country.setText(countryName);
                    }
                    // City, address and phone follow the same pattern. A null value leaves both
                    // views unchanged, and a field named in the read-only list has its editor
                    // disabled before the value is copied in.
                    if (mUserProfile.getCity() != null) {
                        if (rereadOnlyFields.contains(PersonalDetailsEnum.CITY.get())) {
                            editCity.setEnabled(false);
                        }
                        editCity.setText(mUserProfile.getCity());
                        city.setText(mUserProfile.getCity());
                    }
                    if (mUserProfile.getAddress() != null) {
                        if (rereadOnlyFields.contains(PersonalDetailsEnum.ADDRESS.get())) {
                            editAddress.setEnabled(false);
                        }
                        editAddress.setText(mUserProfile.getAddress());
                        address.setText(mUserProfile.getAddress());
                    }
                    if (mUserProfile.getPhone() != null) {
                        if (rereadOnlyFields.contains(PersonalDetailsEnum.PHONE_NUMBER.get())) {
                            editContactNumber.setEnabled(false);
                        }
                        editContactNumber.setText(mUserProfile.getPhone());
                        contactNumber.setText(mUserProfile.getPhone());
                    }   
                }
            });
        }
        
        // After a save (fromSaveButton set), the refreshed profile is shown by hiding the close
        // button and fading back to the labels.
        if (fromSaveButton && getActivity() != null) {
            ((PersonalDataActivity)getActivity()).showHideCloseButton(false);
            changeView(false);
        }
    }
    
   
    /**
     * Cross-fades over 500 ms. The target view starts at alpha 0 and fades in, while the other
     * view fades out and is set to GONE when the fade ends. Entering edit mode then shows the
     * activity's close button, and leaving it calls the activity's cancelEdit.
     */
    public void changeView(boolean isEditMode) {
        View showview;
        View hideview;
        if (isEditMode) {
            showview = editView;
            hideview = savedView;
        } else {
            showview = savedView;
            hideview = editView;
        }
        showview.setAlpha(0f);
        showview.setVisibility(View.VISIBLE);
        // Clearing the listener matters because each view's animator is reused. A hide listener
        // left from an earlier fade would otherwise set this now-visible view to GONE.
        showview.animate()
            .alpha(1f)
            .setDuration(500)
            .setListener(null);
        
        final View finalHideView = hideview;
        hideview.animate()
            .alpha(0f)
            .setDuration(500)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    finalHideView.setVisibility(View.GONE);
                    if (isEditMode) {
                        if (getActivity() != null) {
                            ((PersonalDataActivity)getActivity()).showHideCloseButton(true);
                        }
                    } else {
                        ViewController.getViewController().getPersonalDataActivity().cancelEdit();
                    }
                }
            });
    }
    
    
    /**
     * Saves the edited fields. If nothing changed, it just leaves edit mode without a network
     * call. An empty password and a wrong password each show a warning dialog and keep the form
     * open. Only a matching password writes the values into the shared profile object, updates the
     * labels, starts the loader and sends the update.
     */
    public void updateUserProfile() {
        if (!isInformationChange()) {
            ((PersonalDataActivity)getActivity()).showHideCloseButton(false);
            changeView(false);
            return;
        }
        if (editPassword.getText().toString().isEmpty()) {
            DialogUtils.showWarningDialog(getFragmentManager(), getResources().getString(R.string.fill_password));
            
        } else if (!editPassword.getText().toString().equals(userPassword)) {
            DialogUtils.showWarningDialog(getFragmentManager(), getResources().getString(R.string.incorrect_password));
            
        } else {
            final UserProfileGlobal userProfileGlobal = DataController.getInstance().getProfileData().getUserProfileGlobal();
            userProfileGlobal.setCity(editCity.getText().toString().trim());
            city.setText(editCity.getText().toString().trim());
            userProfileGlobal.setAddress(editAddress.getText().toString());
            address.setText(editAddress.getText().toString().trim());
            userProfileGlobal.setPhone(editContactNumber.getText().toString().trim());
            contactNumber.setText(editContactNumber.getText().toString().trim());
            // Maps the selected country name back to codes. findByName returns a list, and the
            // enum name of its first entry is stored.
            List<CountryCode> countryCodeByName = CountryCode.findByName(countrySpinnerAdapter.getItem(editCountry.getSelectedItemPosition()));
            userProfileGlobal.setCountryCode(countryCodeByName.get(0).name());
    
            ((PersonalDataActivity)getActivity()).startLoader();

            NetworkController.getNetworkController().updateProfile(userProfileGlobal, editPassword.getText().toString());
            
            // Clears the password, so the next save must enter it again.
            editPassword.setText("");
        }
    }
    
    @Override
    public void onDestroyView() {
        System.out.println("on: onDestroyView __addd");
        super.onDestroyView();

    }
    
    @Override
    public void onDestroy() {
        System.out.println("on: onDestroy __addd");
        super.onDestroy();
    }
    
   
    /**
     * Snapshots the trimmed editor values and the selected country name when an edit starts. It
     * must run before isInformationChange, which compares the editors against these strings.
     */
    public void getUserAddedInformation() {
        addressText = editAddress.getText().toString().trim();
        cityText = editCity.getText().toString().trim();
        countryText = countrySpinnerAdapter.getItem(editCountry.getSelectedItemPosition());
        numberText = editContactNumber.getText().toString().trim();
    }
    
    /**
     * Returns true at the first field whose trimmed editor text differs from the snapshot,
     * checking address, city, country and phone in that order. For example, adding only spaces
     * around a city name counts as no change.
     */
    public boolean isInformationChange() {
        if (!addressText.equals(editAddress.getText().toString().trim())) {
            return true;
        } else if (!cityText.equals(editCity.getText().toString().trim())) {
            return true;
        } else if (!countryText.equals(countrySpinnerAdapter.getItem(editCountry.getSelectedItemPosition()))) {
            return  true;
        } else if (!numberText.equals(editContactNumber.getText().toString().trim())) {
            return true;
        }
        return false;
    }
    
    /**
     * Set before a save so that setUserProfileSettingsData leaves edit mode when it next runs.
     */
    public void setFromSaveButton(boolean fromSaveButton) {
        this.fromSaveButton = fromSaveButton;
    }
}
