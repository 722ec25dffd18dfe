/*
 * Lets the user pick a default owner and how duplicates and blank columns are handled, then turns
 * the chosen phone contacts into a spreadsheet and imports it in two server steps. The owner list
 * and contacts arrive as serialized arguments from newInstance and are read in restoreArguments,
 * while loadData wires the done menu item and the option rows. On done, importContacts builds a
 * column-keyed multimap from the contact form fields in the stored editable-field response, writes
 * it to an .xls file with jxl and uploads it through ContactService. The upload result event
 * carries the stored path back, which triggers the import request. The import result event then
 * shows a success dialog whose result returns the user to the dashboard. The radio buttons are
 * shared state, read both when done is pressed and when the upload result arrives.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.ActiveUserAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.dashboard.Dashboard2Fragment;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.ContactService;
import com.zalbezo.salesmate.webservices.events.ImportContactResEvent;
import com.zalbezo.salesmate.webservices.events.ImportFileUploadResEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.ConflictAction;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.importContact.ContactImport;
import com.zalbezo.salesmate.webservices.models.importContact.PhoneNumberImport;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.zalbezo.salesmate.webservices.reqres.ImportFileUploadRes;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;
import com.garlevia.uicomponents.fragments.ToolbarFragment;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.greenrobot.essentials.collections.Multimap;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Layout and toolbar menu come from the annotations. The class keeps the view fields bound by the
 * generated binding, the module looked up by name and the contact list passed in.
 */
@ScreenConfig(layout = R.layout.df_contact_import, keepAlive = true)
@MenuConfig(menuRes = R.menu.df_common_action_done)
public class ContactImportOptionFragment extends ErrorHandlingFragment {

    /**
     * Request code given to the success dialog as its target-fragment code; onActivityResult
     * matches on it before leaving the screen.
     */
    private final int requestCode = 478;
    @BindView(R.id.df_contact_import_sp_owner)
    AppCompatSpinner spOwner;
    @BindView(R.id.df_contact_import_tv_title)
    AppTextView tvTitle;
    @BindView(R.id.df_contact_import_rd_merge_record)
    RadioButton rbMergeRecord;
    @BindView(R.id.df_contact_import_rd_create_multiple_records)
    RadioButton rbCreateMultipleRecord;
    @BindView(R.id.df_contact_import_rd_skip_record)
    RadioButton rbSkipRecord;
    @BindView(R.id.df_contact_import_rd_always_overwrite)
    RadioButton rbAlwaysOverwrite;
    @BindView(R.id.df_contact_import_rd_only_when_value_present)
    RadioButton rbOnlyWhenValuePresent;
    @BindView(R.id.df_contact_import_ll_handle_blank_columns)
    LinearLayout llHandleBlankColumns;
    @BindView(R.id.df_contact_import_cr_merge_record)
    ConstraintLayout crMergeRecord;
    @BindView(R.id.df_contact_import_cr_create_multiple_records)
    ConstraintLayout crCreateMultipleRecord;
    @BindView(R.id.df_contact_import_cr_skip_record)
    ConstraintLayout crSkipRecord;
    @BindView(R.id.df_contact_import_cr_always_overwrite)
    ConstraintLayout crAlwaysOverwrite;
    @BindView(R.id.df_contact_import_cr_only_when_value_present)
    ConstraintLayout crOnlyWhenValuePresent;
    /**
     * Spinner adapter holding the active users; the done handler reads the selected user's id from
     * it as the default owner.
     */
    private ActiveUserAdapter ownerAdapter;
    /**
     * Contact module from preferences, looked up in both onToolbarReady and restoreArguments. Its
     * names fill titles and messages, and its id, parsed as an integer, is sent with the upload.
     */
    private Module module;
    /**
     * Contacts chosen earlier, set from the arguments in restoreArguments and read by the done
     * handler.
     */
    private List<ContactImport> contacts;
    /**
     * Makes the option rows act as two manual radio groups: merge, create-multiple and skip
     * exclude each other, and always-overwrite and only-when-present exclude each other. A click
     * in one group leaves the other group as it was.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clear the three duplicate-handling buttons only when one of their rows was clicked,
            // so a click on a blank-column row does not reset them.
            if (view.getId() == R.id.df_contact_import_cr_merge_record || view.getId() == R.id.df_contact_import_cr_create_multiple_records || view.getId() == R.id.df_contact_import_cr_skip_record) {
                rbMergeRecord.setChecked(false);
                rbCreateMultipleRecord.setChecked(false);
                rbSkipRecord.setChecked(false);
            }
            // The blank-column choices matter only for merging, so their panel is shown for merge
            // and hidden for the other two.
            if (view.getId() == R.id.df_contact_import_cr_merge_record) {
                llHandleBlankColumns.setVisibility(View.VISIBLE);
                rbMergeRecord.setChecked(true);
            } else if (view.getId() == R.id.df_contact_import_cr_create_multiple_records) {
                llHandleBlankColumns.setVisibility(View.GONE);
                rbCreateMultipleRecord.setChecked(true);
            } else if (view.getId() == R.id.df_contact_import_cr_skip_record) {
                llHandleBlankColumns.setVisibility(View.GONE);
                rbSkipRecord.setChecked(true);
            }

            // Second group; the upload result handler reads these two only when merge is checked.
            if (view.getId() == R.id.df_contact_import_cr_always_overwrite) {
                rbOnlyWhenValuePresent.setChecked(false);
                rbAlwaysOverwrite.setChecked(true);
            } else if (view.getId() == R.id.df_contact_import_cr_only_when_value_present) {
                rbAlwaysOverwrite.setChecked(false);
                rbOnlyWhenValuePresent.setChecked(true);
            }
        }
    };

    /**
     * Both lists are stored as Serializable by cast, so callers must pass serializable list
     * implementations such as ArrayList. restoreArguments reads them back under the same keys.
     */
    public static ContactImportOptionFragment newInstance(List<ActiveUser> activeUsers, List<ContactImport> contacts) {
        ContactImportOptionFragment frag = new ContactImportOptionFragment();
        Bundle b = new Bundle();
        b.putSerializable("EXTRA_ACTIVE_USERS_LIST", (Serializable) activeUsers);
        b.putSerializable("EXTRA_SELECTED_CONTACTS_LIST", (Serializable) contacts);
        frag.setArguments(b);
        return frag;
    }

    /**
     * Left empty; views are filled in restoreArguments and wired in loadData.
     */
    @Override
    public void initViews(Bundle bundle) {

    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        // Sets the screen title from the module's singular name and makes the back arrow act as
        // the activity's back press.
        module = AppPreferences.getInstance().getModuleByName("Contact");
        setTitle(getString(R.string.f_contact_import_title, StringUtils.toTitleCase(module.getSingularName())));
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMainActivity().onBackPressed();
            }
        });
    }

    @Override
    public void restoreArguments(Bundle bundle) {

        // Reads from getArguments() rather than the passed bundle, so the values are the ones set
        // by newInstance.
        List<ActiveUser> list = (List<ActiveUser>) getArguments().getSerializable("EXTRA_ACTIVE_USERS_LIST");
        contacts = (List<ContactImport>) getArguments().getSerializable("EXTRA_SELECTED_CONTACTS_LIST");
        module = AppPreferences.getInstance().getModuleByName("Contact");
        String title = getString(R.string.df_contact_import_duplicate_contact, module.getPluralName());
        tvTitle.setText(title);
        ownerAdapter = new ActiveUserAdapter(getContext());
        ownerAdapter.addAll(list);
        spOwner.setAdapter(ownerAdapter);
        // Preselect the signed-in user as owner when present; otherwise the spinner keeps its
        // default selection.
        int currentUserPosition = findCurrentUserPosition(list);
        if (currentUserPosition != -1)
            spOwner.setSelection(currentUserPosition);
    }

    @Override
    public void loadData() {
        // Done builds the conflict action from the duplicate options and the owner id from the
        // spinner position, then starts the import. Without a network only an error is shown and
        // nothing is written.
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem item, View view) {
                if (item.getItemId() == R.id.df_common_action_done) {
                    if (isNetworkConnected()) {
                        ConflictAction conflictAction = showTextTab();
                        int position = spOwner.getSelectedItemPosition();
                        String defaultOwnerId = ownerAdapter.getItem(position).getId();
                        // The app cache directory is passed, so writeExcelFile writes there
                        // instead of using its external-storage fallback.
                        importContacts(contacts, conflictAction, defaultOwnerId, getContext().getCacheDir());
                    } else showInternetNotAvailableError();
                }
            }
        });
        crMergeRecord.setOnClickListener(optionClickListener);
        crCreateMultipleRecord.setOnClickListener(optionClickListener);
        crSkipRecord.setOnClickListener(optionClickListener);
        crAlwaysOverwrite.setOnClickListener(optionClickListener);
        crOnlyWhenValuePresent.setOnClickListener(optionClickListener);

    }

    /**
     * Returns the index of the first user whose id equals the stored user id, or -1 when the list
     * is empty or has no match. Example: ids [u7, u3] with current user u3 give 1.
     */
    private int findCurrentUserPosition(List<ActiveUser> list) {
        String currentUserId = AppPreferences.getInstance().getUserId();
        if (list.size() > 0) {
            for (int s = 0; s < list.size(); s++) {
                if (list.get(s).getId().equals(currentUserId)) return s;
            }
        }
        return -1;
    }

    /**
     * Maps the checked duplicate option to the action sent to the server: merge gives OVERWRITE,
     * create-multiple gives CLONE, and skip or no choice at all gives SKIP.
     */
    private ConflictAction showTextTab() {
        ConflictAction action = ConflictAction.SKIP;
        if (rbMergeRecord.isChecked()) {
            action = ConflictAction.OVERWRITE;
        } else if (rbCreateMultipleRecord.isChecked()) {
            action = ConflictAction.CLONE;
        } else if (rbSkipRecord.isChecked()) {
            action = ConflictAction.SKIP;
        }
        return action;
    }

    /**
     * Chains the steps. An empty list asks the user to select records, and a null multimap (no
     * editable field data for contacts) or a failed file write shows a generic error. Only a
     * written file is uploaded. The module id must be a numeric string, since it is parsed with
     * Integer.parseInt.
     */
    public void importContacts(List<ContactImport> contacts, ConflictAction conflictAction, String defaultOwnerId, File mCacheDir) {
        if (contacts.size() > 0) {
            Multimap<String, String> phoneContacts = buildImportMultimap(contacts);
            if (phoneContacts != null) {
                File excelFile = writeExcelFile(phoneContacts, mCacheDir);
                if (excelFile == null) {
                    showSnackbar(getString(R.string.something_went_wrong));
                    return;
                }
                uploadContacts(phoneContacts, conflictAction, defaultOwnerId, Integer.parseInt(module.getId()), excelFile);
            } else {
                showSnackbar(getString(R.string.something_went_wrong));
            }
        } else {
            showSnackbar("Please select " + module.getSingularName());
        }
    }

    /**
     * Builds one list of values per column key and adds exactly one value to every key per
     * contact, so the n-th value of each key belongs to the n-th contact. Returns null when there
     * is no stored editable-field response or it has no contact fields. The phone, email and URL
     * columns come from the form fields of those types.
     */
    private Multimap<String, String> buildImportMultimap(List<ContactImport> contacts) {
        Multimap<String, String> phoneContacts = null;
        AppPreferences previous = AppPreferences.getInstance();
        EditableFieldRes editableFieldRes = previous.getEditableFieldRes();

        if (editableFieldRes != null) {
            List<FormField> appFormFieldList = editableFieldRes.getContactFieldList();
            if (appFormFieldList != null && appFormFieldList.size() > 0) {
                // filter all Phone fields and sort them by group
                List<FormField> phoneFormFields = filterFieldsByType(appFormFieldList, FieldDataType.PHONE);
                List<FormField> mobileFormFields = filterFieldsByType(appFormFieldList, FieldDataType.MOBILE);
                phoneFormFields = sortFieldsByGroup(phoneFormFields);
                // Phone fields are ordered by group and then sort order, and only the first mobile
                // field is put in front. So when such a field exists, phone column 0 is the mobile
                // column.
                if (mobileFormFields.size() > 0) phoneFormFields.add(0, mobileFormFields.get(0));

                // filter all Email fields
                List<FormField> emailFormFields = filterFieldsByType(appFormFieldList, FieldDataType.EMAIL);

                // filter all URL fields
                List<FormField> urlFormFields = filterFieldsByType(appFormFieldList, FieldDataType.URL);

                // initialize map to write fields
                phoneContacts = Multimap.create();

                String fieldName;
                String fieldValue;
                List<PhoneNumberImport> phoneList;
                PhoneNumberImport phoneNumber;
                List<String> emails;
                List<String> websites;
                for (int f = 0; f < contacts.size(); f++) {
                    ContactImport contact = contacts.get(f);

                    //  first name and last name. we will put one space between multiple words in last name

                    String displayName = contact.getDisplayName() != null ? contact.getDisplayName() : "";
                    // Splits on single spaces after trimming. The first word is the first name,
                    // and the rest are joined into the last name, each followed by a space.
                    // Example: "Ana Maria Lopez" gives "Ana" and "Maria Lopez "; an empty name
                    // gives "" and "".
                    String[] nameWords = displayName.trim().split(" ");
                    String firstName = "";
                    String lastName = "";
                    if (nameWords.length > 0) {
                        firstName = nameWords[0];
                        for (int nw = 1; nw < nameWords.length; nw++) {
                            lastName = lastName + nameWords[nw] + " ";
                        }
                    }
                    phoneContacts.putElement("firstName", firstName);
                    phoneContacts.putElement("lastName", lastName);

                    // company
                    String companyName = contact.getCompanyName() != null ? contact.getCompanyName() : "";
                    phoneContacts.putElement("company", companyName);

                    // All phone fields
                    phoneList = contact.getPhoneNumbers();
                    // put mobile number at first in list
                    for (int j = 0; j < phoneList.size(); j++) {
                        // The first number of type MOBILE is swapped into position 0 of the
                        // contact's own list, matching the mobile column placed first among the
                        // phone fields.
                        PhoneNumberImport pnumber = phoneList.get(j);
                        if (pnumber.getType() == PhoneNumberImport.Type.MOBILE) {
                            Collections.swap(phoneList, 0, j);
                            break;
                        }
                    }

                    // Phone numbers fill phone columns by position. Columns beyond the contact's
                    // numbers get "", and numbers beyond the column count are dropped. Example:
                    // columns [mobile, work, home] and numbers [home-type A, mobile B] become [B,
                    // A], so mobile=B, work=A and home="".
                    for (int j = 0; j < phoneFormFields.size(); j++) {
                        fieldName = phoneFormFields.get(j).getFieldName();
                        fieldValue = "";
                        if (j < phoneList.size()) {
                            phoneNumber = phoneList.get(j);
                            if (phoneNumber != null) {
                                fieldValue = phoneNumber.getNumber();
                            }
                        }
                        phoneContacts.putElement(fieldName, fieldValue);
                    }

                    // billing address line 1 -> address
                    String address = contact.getAddresses().size() > 0 ? contact.getAddresses().get(0) : "";
                    phoneContacts.putElement("billingAddressLine1", address);

                    // description
                    String note = contact.getNote() != null ? contact.getNote() : "";
                    phoneContacts.putElement("description", note);

                    // email
                    emails = contact.getEmails();
                    // Emails fill the email columns by position like phones, with a null entry
                    // written as "".
                    for (int j = 0; j < emailFormFields.size(); j++) {
                        fieldName = emailFormFields.get(j).getFieldName();
                        fieldValue = "";
                        if (j < emails.size()) {
                            fieldValue = emails.get(j);
                            if (fieldValue == null) {
                                fieldValue = "";
                            }
                        }
                        phoneContacts.putElement(fieldName, fieldValue);
                    }

                    // website url
                    websites = contact.getWebsites();
                    // Websites fill URL columns the same way, and each entry is written as it is.
                    for (int i = 0; i < urlFormFields.size(); i++) {
                        fieldName = urlFormFields.get(i).getFieldName();
                        fieldValue = "";
                        if (i < websites.size()) {
                            fieldValue = websites.get(i);
                        }
                        phoneContacts.putElement(fieldName, fieldValue);
                    }

                }
            }
        }
        return phoneContacts;
    }

    /**
     * Writes the multimap to Phone-contacts.xls in the given directory, or in a Salesmate folder
     * on external storage when the directory is null. Returns the file only when writing and
     * closing both finished; any exception is printed and null is returned. Because the name is
     * fixed, each import overwrites the previous file.
     */
    private File writeExcelFile(Multimap<String, String> phoneContacts, File mCacheFiles) {
        // path of file which will save in phone
        File file;
        if (mCacheFiles == null) {
            file = new File(Environment.getExternalStorageDirectory() + "/Salesmate");
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            file = mCacheFiles;
        }


        // finally file will used in upload contact file
        File excelFile = new File(file, "Phone-contacts.xls");

        // create workbook setting
        WorkbookSettings wbSetting = new WorkbookSettings();
        wbSetting.setLocale(new Locale("en", "EN"));
        WritableWorkbook workbook = null;
        boolean written = false;
        try {
            // Exceptions are logged, and null is returned if writing did not finish.
            workbook = Workbook.createWorkbook(excelFile, wbSetting);

            // One sheet at index 0 holds all the data; writeSheetRows fills it before write()
            // flushes the workbook.
            workbook.createSheet("Contact Import", 0);
            WritableSheet sheet = workbook.getSheet(0);
            writeSheetRows(sheet, phoneContacts);

            workbook.write();
            workbook.close();
            // Clearing the reference after a successful close keeps the finally block from closing
            // it a second time. The close in the finally block runs only after a failure.
            workbook = null;
            written = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return written ? excelFile : null;
    }

    /**
     * jxl's Label takes the column first and then the row, so rowIndex advances the column. Each
     * key becomes a header in row 0, and its values fill rows 1 onward. Example: keys firstName
     * and company with two contacts give a sheet of 3 rows by 2 columns. Column order follows the
     * multimap's entry iteration order.
     */
    private void writeSheetRows(WritableSheet sheet, Multimap<String, String> phoneContacts) throws WriteException {
        int rowIndex = 0;
        String key;
        String value;
        List<String> values;
        for (Map.Entry<String, List<String>> stringListEntry : phoneContacts.entrySet()) {
            key = stringListEntry.getKey();
            values = stringListEntry.getValue();
            Label keyCol = new Label(rowIndex, 0, key);
            sheet.addCell(keyCol);

            for (int j = 0; j < values.size(); j++) {
                value = values.get(j);
                Label valueCol = new Label(rowIndex, j + 1, value);
                sheet.addCell(valueCol);
            }
            rowIndex++;
        }
    }

    /**
     * Reorders the given list in place and returns the same list. The fields are cleared and
     * re-added group by group, in the order of groupFieldsByGroup's map.
     */
    private List<FormField> sortFieldsByGroup(List<FormField> formFields) {
        TreeMap<String, List<FormField>> groupMap = groupFieldsByGroup(formFields);
        formFields.clear();
        String key;
        List<FormField> fieldList;
        for (Map.Entry<String, List<FormField>> entry : groupMap.entrySet()) {
            key = entry.getKey();
            fieldList = entry.getValue();
            formFields.addAll(fieldList);
        }
        return formFields;
    }

    /**
     * Buckets the fields by group name, sorts each bucket by ascending sort order, then re-keys
     * the buckets into a TreeMap ordered by group sort order. Group names must be non-null, since
     * a TreeMap with natural ordering rejects null keys.
     */
    public TreeMap<String, List<FormField>> groupFieldsByGroup(List<FormField> formFields) {
        Multimap<String, FormField> groupedFormFields = Multimap.create();
        String groupName;
        for (int i = 0; i < formFields.size(); i++) {
            FormField field = formFields.get(i);
            groupName = field.getGroupName();
            groupedFormFields.putElement(groupName, field);
        }
        TreeMap<String, List<FormField>> sortedFormFieldsMap = new TreeMap<>();
        Set<String> groupKeys = groupedFormFields.keySet();
        List<FormField> fields;
        for (String key : groupKeys) {
            fields = groupedFormFields.get(key);
            Collections.sort(fields, new Comparator<FormField>() {
                public int compare(FormField c1, FormField c2) {
                    return compareSortOrder(c1, c2);
                }

                public int compareSortOrder(FormField c1, FormField c2) {
                    return c1.getSortOrder() - c2.getSortOrder();
                }
            });
            sortedFormFieldsMap.put(key, fields);
        }

        // The comparator looks groups up in sortedFormFieldsMap, which already holds every key
        // being inserted. Example: group B (group order 1) and group A (group order 2) come out as
        // B then A; equal group orders fall back to the name.
        TreeMap<String, List<FormField>> sortedGroupNames = new TreeMap<>(new GroupSortOrderComparator(sortedFormFieldsMap));
        sortedGroupNames.putAll(sortedFormFieldsMap);
        return sortedGroupNames;
    }

    private List<FormField> filterFieldsByType(List<FormField> formFields, FieldDataType
            fieldDataType) {
        List<FormField> filteredFields = new ArrayList<>();
        for (FormField field : formFields) {
            if (field.getDataType() == fieldDataType) {
                filteredFields.add(field);
            }
        }
        return filteredFields;
    }

    private void uploadContacts(Multimap<String, String> phoneContacts, ConflictAction
            conflictAction, String defaultOwnerId, int moduleId, File excelFile) {
        showProgress();
        addSubscription(ContactService.getInstance().uploadImportFile(phoneContacts, conflictAction, defaultOwnerId, moduleId, excelFile));

    }

    /**
     * First-phase result. A non-empty server path means the file is stored, so the import request
     * is sent with the values carried in the event plus the file details. An empty or missing path
     * ends the progress with an error, and a null response just ends the progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImportFileUploadResEvent event) {
        ImportFileUploadRes res = event.getImportFileUploadRes();
        if (res != null) {
            if (res.getPath() != null && !res.getPath().equals("")) {
                Multimap<String, String> phoneContacts = event.getMultimap();
                ConflictAction conflictAction = event.getConflictAction();
                String defaultOwnerId = event.getDefaultOwnerId();
                int moduleId = event.getModuleId();
                File excelFile = event.getExcelFile();
                String fileName = res.getFileName();
                String path = res.getPath();
                String contentType = res.getContentType();

                String fileLocation = "";
                // The blank-column mode is read from the radio buttons at this moment and sent
                // only for merge. For clone or skip, or with neither blank option checked, an
                // empty string is sent.
                if (rbMergeRecord.isChecked()) {
                    if (rbAlwaysOverwrite.isChecked()) {
                        fileLocation = "ALWAYS_OVERWRITE";
                    } else if (rbOnlyWhenValuePresent.isChecked()) {
                        fileLocation = "OVERWRITE_WHEN_VALUES_PRESENT";
                    }
                }


                addSubscription(ContactService.getInstance().importContacts(phoneContacts, conflictAction, fileLocation, defaultOwnerId, moduleId, fileName, path, contentType));
            } else {
                hideProgress();
                showSnackbarRes(R.string.something_went_wrong);
            }
        } else hideProgress();
    }

    /**
     * Second-phase result; ends the progress started in uploadContacts. Success shows the
     * completion dialog. An error shows the server's message when the error body has one, and
     * otherwise falls back to the generic REST error handling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImportContactResEvent event) {
        hideProgress();
        if (!event.isError()) {
            hideAttachmentPanel();
        } else {
            com.zalbezo.salesmate.webservices.models.Error error;
            if ((error = event.getRestError().getError()) != null) {
                showSnackbar(error.getMessage());
            } else showRestEvent(event);
        }
    }

    /**
     * Shows the import-success dialog with the module's plural name on its button. It cannot be
     * cancelled by back or an outside touch, and it reports back to this fragment under
     * requestCode.
     */
    private void hideAttachmentPanel() {
        String pluralName = StringUtils.toTitleCase(module.getPluralName());
        AlertDialogFragment frag = AlertDialogFragment
                .newInstance(new AlertDialogFragment.Builder().setTitleRes(R.string.import_success)
                        .setMessageRes(R.string.import_contact_alert_message)
                        .setPositiveText(getString(R.string.go_to_contacts, pluralName)));
        frag.setCancelable(false);
        frag.setTargetFragment(this, requestCode);
        frag.show(getFragmentManager(), "");
    }


    /**
     * A RESULT_OK carrying the dialog's request code pops the back stack to the dashboard; other
     * results leave the screen as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            getMainActivity().popBackStackTo(Dashboard2Fragment.class.getName());
        }
    }

    /**
     * Orders group names by the group sort order of the first field in each group, then
     * alphabetically on ties. The first field has the group's lowest sort order because the lists
     * are sorted before this comparator is used. Every compared key must be in groupMap with a
     * non-empty list.
     */
    class GroupSortOrderComparator implements Comparator {
        Map<String, List<FormField>> groupMap;

        public GroupSortOrderComparator(Map<String, List<FormField>> groupMap) {
            this.groupMap = groupMap;
        }

        @Override
        public int compare(Object o1, Object o2) {
            List<FormField> fieldList1 = groupMap.get(o1);
            List<FormField> fieldList2 = groupMap.get(o2);
            FormField field1 = fieldList1.get(0);
            FormField field2 = fieldList2.get(0);
            int sortField = field1.getGroupSortOrder() - field2.getGroupSortOrder();
            if (sortField == 0) {
                sortField = ((String) o1).compareTo((String) o2);
            }
            return sortField;
        }
    }
}
