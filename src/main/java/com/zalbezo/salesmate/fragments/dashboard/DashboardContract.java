/*
 * Declares the contract between the dashboard presenter and its screen. View2 lists the calls a
 * presenter makes to update the dashboard's loading state, filters, sales summary, agenda and
 * dialogs, and DashboardFragment implements it.
 */
package com.zalbezo.salesmate.fragments.dashboard;

import com.zalbezo.salesmate.emailextension.ComposeEmailBaseView;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.DealPipeline;
import com.zalbezo.salesmate.webservices.models.Task;

import java.util.List;

public interface DashboardContract {


    /**
     * Extends ComposeEmailBaseView, so implementers must also provide that interface's methods.
     */
    interface View2 extends ComposeEmailBaseView {
        void showNoInternet();

        void showLoading();

        void showContent();

        void checkCallLogPermission();

        /**
         * Receives the full user list and the currently selected subset as two separate lists.
         */
        void showUserSelectionDialog(List<TitledSelectable<ActiveUser>> users, List<TitledSelectable<ActiveUser>> selected);

        void showSalesCount(int count);

        void showDealFilter(String filter);

        /**
         * selected is passed to the dialog along with the pipeline list.
         */
        void showPipelineDialog(List<DealPipeline> pipelines, String selected);

        void showFilterSelection(String duration);

        void showDurationDialog(List<String> durations, String selected);

        void showDateRange(String range);

        void showUsersFilter(String usersFilterText);

        void showTeamsFilter(String teamFilterText);

        void showPipelineFilter(String pipelineFilterText);

        void showNoFilterApplied(String messageText);

        void showFilterSummary(String summaryText);

        void showTodaysAgenda(List<Task> tasks);

        /**
         * DashboardFragment shows nothing here when the task has no outcomes, so no result comes
         * back for it.
         */
        void showOutcomeDialog(Task item);

        void openTask(String message,Task task);

        void showTodaysAgendaCount(int count);

        void showContactEdit(String uuid, int position);

        void updateIntercomUser();

        void restartSession();

        void showSnackbar(CharSequence reason);
    }


}
