/*
 * Shows a form for adding a new pet, or for editing one passed in through the fragment arguments;
 * a non-null pet switches to edit mode, which hides the submit button, shows the delete button and
 * adds a menu whose done item saves changes. initUI fills the gender, age and weight spinners
 * locally and asks the host activity for the breed list, which comes back through handleBreedList
 * as the BreedManager that breed lookups, the species radios and the breed spinner depend on.
 * Until then breedManager is null, so breed fields stay empty and saving an edit closes the screen
 * with an error toast. Each write (add, update, remove) goes through the host activity cast to
 * PetInteractor, together with a back-stack pop and a request for a fresh pet list.
 */
package com.telrario.petchatz.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrario.petchatz.R;
import com.telrario.petchatz.adapters.SpinnerAdapter;
import com.telrario.petchatz.interactors.PetDetailsInteractor;
import com.telrario.petchatz.interactors.PetInteractor;
import com.telrario.petchatz.models.Breed;
import com.telrario.petchatz.models.BreedManager;
import com.telrario.petchatz.models.Pet;
import com.telrario.petchatz.models.SpinnerItem;
import com.telrario.petchatz.utils.MuseoFonts;
import com.telrario.petchatz.utils.SpinnerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PetDetailsFragment extends BaseFragment implements PetDetailsInteractor {

    /**
     * True only when a pet was passed in; onCreateOptionsMenu reads it to decide whether the done
     * menu is inflated.
     */
    boolean isInEditMode;

    /**
     * Bundle key under which newInstance stores the pet and initUI reads it back.
     */
    private static final String PET_ITEM = "PetItem";

    /**
     * Backing list of breedSpinnerAdapter; updateBreedList clears and refills this same list in
     * place, so the adapter created once in initUI sees the new rows.
     */
    private List<SpinnerItem> currentBreedsList = new ArrayList<>();
    /**
     * Each value list is kept beside its spinner so a selected position maps back to a numeric
     * value; row 0 holds a prompt that validation rejects.
     */
    private List<SpinnerItem> weightList = new ArrayList<>();
    private List<SpinnerItem> ageList = new ArrayList<>();


    /**
     * Pet being edited, or null when adding.
     */
    private Pet pet;
    /**
     * Set only by handleBreedList and null before that; each breed lookup in this class checks it
     * first.
     */
    private BreedManager breedManager;

    private SpinnerAdapter breedSpinnerAdapter;

    @BindView(R.id.radio_cat)
    RadioButton radioCat;
    @BindView(R.id.radio_dog)
    RadioButton radioDog;
    @BindView(R.id.edit_pet_name)
    EditText editPetName;
    @BindView(R.id.spinner_pet_breed)
    Spinner spinnerPetBreed;
    @BindView(R.id.spinner_pet_age)
    Spinner spinnerPetAge;
    @BindView(R.id.spinner_pet_weight)
    Spinner spinnerPetWeight;
    @BindView(R.id.spinner_pet_gender)
    Spinner spinnerPetGender;
    @BindView(R.id.btn_submit_pet)
    Button btnSubmitPet;
    @BindView(R.id.btn_delete_pet)
    Button btnDeletePet;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pet_details;
    }


    /**
     * Passing null yields the add form, a pet yields the edit form.
     */
    public static PetDetailsFragment newInstance(Pet pet) {
        Bundle args = new Bundle();
        args.putParcelable(PET_ITEM, pet);
        PetDetailsFragment fragment = new PetDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initUI() {
        // Bound to currentBreedsList, which stays empty until updateBreedList runs.
        breedSpinnerAdapter = new SpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, currentBreedsList, 500);
        breedSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPetBreed.setAdapter(breedSpinnerAdapter);

        setupTextFont();

        populateGenderDropDown();
        populateAgeDropDown();
        populateWeightDropDown();

        ((PetInteractor) getActivity()).requestBreedList();

        // With no arguments at all neither branch runs, so isInEditMode stays false and both
        // buttons keep their layout visibility.
        Bundle args = getArguments();
        if (args != null) {
            pet = args.getParcelable(PET_ITEM);
            if (pet != null) {
                isInEditMode = true;
                setToolbarTitle(pet.getName());
                // Breed-dependent fields fill here only if breedManager is already set; otherwise
                // handleBreedList repeats this call once the breeds arrive.
                populateFieldsWithData(pet);
                btnSubmitPet.setVisibility(View.GONE);
                btnDeletePet.setVisibility(View.VISIBLE);
                //set as delete
            } else {
                isInEditMode = false;
                setToolbarTitle(getString(R.string.txt_add_pet));
                btnSubmitPet.setVisibility(View.VISIBLE);
                btnDeletePet.setVisibility(View.GONE);
                //set as add
            }
        }
        // Required for onCreateOptionsMenu to be called; the menu itself appears only in edit
        // mode.
        setHasOptionsMenu(true);


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (isInEditMode) {
            inflater.inflate(R.menu.pet_edit_menu, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The done item exists only in edit mode, so pet is non-null here and this saves changes
        // to that pet.
        if (item.getItemId() == R.id.menu_item_done) {
            // Validation marks the first empty field and aborts; after it, age and weight are read
            // by position from their lists and gender becomes true only for the value "Male".
            if (allFieldsAreFilled() && getActivity() != null
                    && getActivity() instanceof PetInteractor) {

                // Without breeds the selected breed name can't be mapped to an id, so the screen
                // is closed with an error instead of saving.
                if (breedManager == null) {
                    Toast.makeText(getContext(), "Oops something went wrong. Try again later.", Toast.LENGTH_SHORT).show();
                    getActivity().getSupportFragmentManager().popBackStack();
                    return super.onOptionsItemSelected(item);
                }

                ((PetInteractor) getActivity()).updatePet(pet.id, editPetName.getText().toString(),
                        Integer.valueOf(ageList.get(spinnerPetAge.getSelectedItemPosition()).getValue()),
                        Integer.valueOf(weightList.get(spinnerPetWeight.getSelectedItemPosition()).getValue()),
                        ((SpinnerItem) spinnerPetGender.getSelectedItem()).getValue().equals("Male"),
                        breedManager.getIdByName(((SpinnerItem) spinnerPetBreed.getSelectedItem()).getValue()));
                Toast.makeText(getContext(), R.string.txt_pet_updated, Toast.LENGTH_SHORT).show();
                getActivity().getSupportFragmentManager().popBackStack();
                ((PetInteractor) getActivity()).requestPetList();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The species radio is chosen from the pet's breed, so without breedManager it falls back to
     * cat.
     */
    private void populateFieldsWithData(Pet pet) {
        if (pet == null) return;

        if (breedManager != null && breedManager.get(pet.getBreed()).isDog) {
            radioDog.setChecked(true);
        } else {
            radioCat.setChecked(true);
        }

        editPetName.setText(pet.getName());
        // Age and weight are matched by their value string, which is the bare number; age 3
        // selects the item whose value is "3".
        SpinnerUtils.selectSpinnerItemByValue(spinnerPetAge, String.valueOf(pet.getAge()));
        SpinnerUtils.selectSpinnerItemByValue(spinnerPetGender, pet.getGender());
        SpinnerUtils.selectSpinnerItemByValue(spinnerPetWeight, String.valueOf(pet.getWeight()));

        // Rebuilds the breed rows for the chosen species, which then reselects the pet's breed.
        if (breedManager != null) {
            updateBreedList();
        }


    }

    /**
     * Items carry only the strings from genders_array with no prompt row; submission compares the
     * chosen value with "Male".
     */
    private void populateGenderDropDown() {
        List<SpinnerItem> genderList = new ArrayList<>();
        List<String> genders = Arrays.asList(getResources().getStringArray(R.array.genders_array));
        for (int i = 0; i < genders.size(); i++) {
            genderList.add(new SpinnerItem(genders.get(i)));
        }

        SpinnerAdapter genderSpinnerAdapter = new SpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, genderList, 500);
        genderSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPetGender.setAdapter(genderSpinnerAdapter);
    }


    /**
     * Builds a prompt row followed by that species' breeds when exactly one radio is checked,
     * otherwise a single prompt asking for dog or cat; the list is cleared before the breedManager
     * check.
     */
    private void updateBreedList() {
        currentBreedsList.clear();
        if (breedManager == null) {
            return;
        }

        // The inequality holds only when exactly one radio is checked; both or neither falls to
        // the prompt branch.
        if (radioDog.isChecked() != radioCat.isChecked()) {
            List<Breed> breeds;
            if (radioCat.isChecked()) {
                breeds = breedManager.getCatBreeds();
            } else {
                breeds = breedManager.getDogBreeds();
            }
            // Row 0 is a prompt, which allFieldsAreFilled treats as no selection.
            currentBreedsList.add(new SpinnerItem(getString(R.string.txt_select_breed)));
            for (Breed breed : breeds) {
                currentBreedsList.add(new SpinnerItem(breed.name));

            }
        } else {
            currentBreedsList.add(new SpinnerItem(getString(R.string.txt_select_dog_or_cat)));
        }

        breedSpinnerAdapter.notifyDataSetChanged();


        // When editing, the pet's breed is reselected after every rebuild.
        if (pet != null) {
            SpinnerUtils.selectSpinnerItemByValue(spinnerPetBreed, breedManager.get(pet.getBreed()).name);

        }
    }

    // Interactor methods:

    @Override
    public void handleBreedList(BreedManager breedManager) {
        // Callback from the host activity with the breed data; refills the whole form when
        // editing, otherwise only the breed rows.
        this.breedManager = breedManager;
        if (pet != null) {
            populateFieldsWithData(pet);
        } else {
            updateBreedList();
        }
    }

    /**
     * Each species change rebuilds the breed rows from the current radio state.
     */
    @OnClick(R.id.radio_dog)
    public void onDogChecked() {
        updateBreedList();

    }

    @OnClick(R.id.radio_cat)
    public void onCatChecked() {
        updateBreedList();

    }

    private void populateAgeDropDown() {
        // Row 0 is the prompt; rows 1 to 20 carry values "1" to "20", so the position equals the
        // age in years.
        ageList = new ArrayList<>(20);

        ageList.add(new SpinnerItem(getString(R.string.txt_age)));
        for (int i = 1; i <= 20; i++) {
            ageList.add(new SpinnerItem(getResources().getQuantityString(R.plurals.txt_years, i, i), String.valueOf(i)));
        }

        SpinnerAdapter ageSpinnerAdapter = new SpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, ageList, 500);
        ageSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPetAge.setAdapter(ageSpinnerAdapter);
    }

    /**
     * Builds 25 rows after the prompt: 5 to 50 in steps of 5, then 60 to 200 in steps of 10;
     * position 10 holds 50 and position 11 holds 60.
     */
    private void populateWeightDropDown() {
        weightList.clear();

        weightList.add(new SpinnerItem(getString(R.string.txt_weight)));
        for (int i = 1; i <= 10; i++) {
            int number = i * 5;
            // The label is txt_weights formatted with the number, while the value stays the bare
            // number so it parses as an int.
            weightList.add(new SpinnerItem(String.format(getString(R.string.txt_weights), number),
                    String.valueOf(number)));
        }

        for (int i = 6; i <= 20; i++) {
            int number = i * 10;
            weightList.add(new SpinnerItem(String.format(getString(R.string.txt_weights), number),
                    String.valueOf(number)));
        }


        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, weightList, 500);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPetWeight.setAdapter(spinnerAdapter);
    }


    /**
     * Uses the same 500 argument that the spinner adapters receive, for the name field and both
     * buttons.
     */
    private void setupTextFont() {
        editPetName.setTypeface(MuseoFonts.get(getContext(), 500));
        editPetName.setHintTextColor(ContextCompat.getColor(getContext(), R.color.color_gray));

        btnSubmitPet.setTypeface(MuseoFonts.get(getContext(), 500));
        btnDeletePet.setTypeface(MuseoFonts.get(getContext(), 500));
    }


    /**
     * Adds a new pet; the button is visible only in add mode.
     */
    @OnClick(R.id.btn_submit_pet)
    public void onButtonSubmitPetClicked() {

        if (allFieldsAreFilled()
                && getActivity() != null
                && getActivity() instanceof PetInteractor) {

            String name = editPetName.getText().toString();
            // Validation has already rejected position 0, so the items read here are numeric rows.
            int age = Integer.parseInt(ageList.get(spinnerPetAge.getSelectedItemPosition()).getValue());
            int weight = Integer.parseInt(weightList.get(spinnerPetWeight.getSelectedItemPosition()).getValue());
            boolean isMale = ((SpinnerItem)spinnerPetGender.getSelectedItem()).getValue().equals("Male");

            // Each missing piece of breed data becomes a NullPointerException so one catch logs it
            // and shows an error toast instead of adding.
            try {
                SpinnerItem breedItem = (SpinnerItem) spinnerPetBreed.getSelectedItem();
                if (breedItem == null)
                    throw new NullPointerException("breed spinner item was null");
                String breedName = breedItem.getValue();
                if (breedName == null)
                    throw new NullPointerException("breedName was null");
                if (breedManager == null)
                    throw new NullPointerException("breedManager was null");
                long breedId = breedManager.getIdByName(breedName);

                ((PetInteractor) getActivity()).addPet(name, age, weight, isMale, breedId);
                Toast.makeText(getContext(), R.string.txt_pet_added, Toast.LENGTH_SHORT).show();
            } catch (NullPointerException ex) {
                Log.e("PetDetailsFragment", "null pointer: " + ex.getLocalizedMessage());
                Toast.makeText(getContext(), "Oops something went wrong. Please try again", Toast.LENGTH_SHORT).show();
            }

            // The screen closes and the pet list is requested whether or not the add went through.
            getActivity().getSupportFragmentManager().popBackStack();
            ((PetInteractor) getActivity()).requestPetList();
        }
    }

    /**
     * Checks name, breed, age and weight in that order, marks the first gap with an error and
     * stops; gender has no prompt row and is not checked.
     */
    private boolean allFieldsAreFilled() {
        if (TextUtils.isEmpty(editPetName.getText().toString().trim())) {
            editPetName.setError(getString(R.string.txt_field_required));
            return false;
        }

        // Position 0 is the prompt row, so it counts as no selection.
        if (spinnerPetBreed.getSelectedItemPosition() == 0 || spinnerPetBreed == null) {
            ((TextView) spinnerPetBreed.getSelectedView()).setError(getString(R.string.txt_field_required));
            return false;
        }

        if (spinnerPetAge.getSelectedItemPosition() == 0) {
            ((TextView) spinnerPetAge.getSelectedView()).setError(getString(R.string.txt_field_required));
            return false;
        }

        if (spinnerPetWeight.getSelectedItemPosition() == 0) {
            ((TextView) spinnerPetWeight.getSelectedView()).setError(getString(R.string.txt_field_required));
            return false;
        }

        return true;
    }

    /**
     * Asks for confirmation before removing; the button is visible only in edit mode, where pet is
     * set.
     */
    @OnClick(R.id.btn_delete_pet)
    public void onButtonDeletePetClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(String.format(getString(R.string.txt_pet_delete_confirmation), pet.getName()))                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Log.d("PetDetailsFragment", "Removing pet ("+pet.id + ") "+pet.getName()+" - "+pet.getGender());
                // Removal and the list refresh go through the activity; the screen is popped
                // afterwards in either case.
                if (getActivity() != null && getActivity() instanceof PetInteractor) {
                    ((PetInteractor) getActivity()).removePet(pet.id);
                    ((PetInteractor) getActivity()).requestPetList();
                }
                getActivity().getSupportFragmentManager().popBackStack();
            }
        })
                    .setNegativeButton(R.string.txt_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
    }

    @OnClick(R.id.edit_pet_name)
    public void onEditPetNameClicked() {
        editPetName.setCursorVisible(true);
    }
}
