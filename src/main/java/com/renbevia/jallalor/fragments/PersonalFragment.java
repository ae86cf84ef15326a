/*
 * Shows the signed-in user's profile fields, read from the UserProfileGlobal held by
 * DataController. onCreateView binds the text views and registers the fragment with
 * ViewController. The two public fill methods then copy profile values into those views. Each fill
 * method does nothing unless a profile, the activity and the fragment's view all exist. Each one
 * applies its changes through runOnUiThread, so it can be called from any thread. A null profile
 * field skips setText and leaves whatever text the view already showed.
 */
package com.renbevia.jallalor.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.loginregistration.entity.UserProfileGlobal;

/**
 * A simple {@link Fragment} subclass.
 */
public class PersonalFragment extends Fragment {

    private LinearLayout genderSection;
    private TextView userId;
    private TextView firstName;
    private TextView lastName;
    private TextView birthDate;
    private TextView gender;
    private TextView email;
    private TextView docNumber;
    private TextView docNumberTitle;
    private TextView userName;
    private Resources res;
    private TextView ssnNumber;
    private TextView ssnNumberTitle;
    public PersonalFragment() {
        // Required empty public constructor
    }

    public static Fragment newInstance() {
        return new PersonalFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal,
                container, false);

        res = getResources();

        userName = (TextView) view.findViewById(R.id.username_value);
        userId = (TextView) view.findViewById(R.id.id_value);
        firstName = (TextView) view.findViewById(R.id.first_name_value);
        lastName = (TextView) view.findViewById(R.id.last_name_value);
        birthDate = (TextView) view.findViewById(R.id.birth_date_value);
        gender = (TextView) view.findViewById(R.id.gender_value);

        genderSection = (LinearLayout) view.findViewById(R.id.gender_section);
        email = (TextView) view.findViewById(R.id.email_value);
        docNumber = (TextView) view.findViewById(R.id.doc_number_value);
        docNumberTitle = (TextView) view.findViewById(R.id.doc_number_text);
        ssnNumber = (TextView) view.findViewById(R.id.ssn_number_value);
        ssnNumberTitle = (TextView) view.findViewById(R.id.ssn_number_text);


        // Registration hands this instance to ViewController.
        ViewController.getViewController().setPersonalFragment(this);


        // getView() still returns null inside onCreateView, so both calls skip their work here.
        // The first real fill happens in onActivityCreated.
        setUserProfileSettingsData();

        setUserProfileData();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view exists at this point, so these calls fill the fields.
        setUserProfileSettingsData();

        setUserProfileData();
    }


    @Override
    public void onDestroyView() {
        System.out.println("on: onDestroyView __personal");
        super.onDestroyView();
    }

    @Override
    public void onDestroy(){
        System.out.println("on: Destroy __personal");
        super.onDestroy();
    }

        /**
         * Fills the username, gender, email and last name.
         */
        public void setUserProfileData() {

            final UserProfileGlobal userProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();
            if (userProfile != null && getActivity() != null && getView() != null) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (userProfile.getUsername() != null){
                            userName.setText(userProfile.getUsername());
                        }

                        String genderText;
                        // Gender counts as female for "F" in either case and as male for any other
                        // non-null value. When it is null, this method also hides the whole gender
                        // section.
                        if (userProfile.getGender() != null && userProfile.getGender().equalsIgnoreCase("F")) {
                            genderText = res.getString(R.string.female_register_view);
                        } else if (userProfile.getGender() != null) {
                            genderText = res.getString(R.string.male_register_view);
                        } else {
                            genderText = "";
                            genderSection.setVisibility(View.GONE);
                        }
                        gender.setText(genderText);
                        if (userProfile.getEmail() != null) {
                            email.setText(userProfile.getEmail());
                        }
                        if (userProfile.getLastName() != null){
                            lastName.setText(userProfile.getLastName());
                        }
                    }
                });

            }
        }



    /**
     * Fills the id, first name, birth date, gender, document number and SSN. Gender is decided as
     * in setUserProfileData, but a null gender does not hide the section here.
     */
    public void setUserProfileSettingsData() {
        final UserProfileGlobal userProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();
        if (userProfile != null && getActivity() != null && getView() != null) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The null check is on getId, while the text shown comes from getUniqueId.
                    if (userProfile.getId() != null) {
                        userId.setText(userProfile.getUniqueId());
                    }
                    if (userProfile.getFirstName() != null) {
                        firstName.setText(userProfile.getFirstName());
                    }
                    if (userProfile.getBirthDate() != null) {
                        birthDate.setText(userProfile.getBirthDate());
                    }
                    String genderText;
                    if (userProfile.getGender() != null && userProfile.getGender().equalsIgnoreCase("F")) {
                        genderText = res.getString(R.string.female_register_view);
                    } else if (userProfile.getGender() != null) {
                        genderText = res.getString(R.string.male_register_view);
                    } else {
                        genderText = "";
                    }
                    gender.setText(genderText);
                    // A null document number hides only the title view; the value view stays
                    // visible.
                    if (userProfile.getDocNumber() != null) {
                        docNumber.setText(userProfile.getDocNumber());
                    } else {
                        docNumberTitle.setVisibility(View.GONE);
                    }
                    if (userProfile.getSsnNumber() != null) {
                        ssnNumber.setText(userProfile.getSsnNumber());
                    }

                }
            });

        }
    }


}
