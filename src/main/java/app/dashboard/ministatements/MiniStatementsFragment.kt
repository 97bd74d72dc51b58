/*
 * Shows the selected account's mini statement list with its current balance, and exports the
 * statements to a PDF that is announced through a notification. Three ViewModel streams drive the
 * screen: statement state switches between loading, list and error views; balance fills the
 * header; download events move one notification from downloading to downloaded, or open an error
 * screen. The download menu item starts from the current state when the menu is built, and later
 * changes go through setDownloadMenuEnabled because the menu may not exist yet. Tapping a
 * transaction replaces the dashboard content with a details screen on the back stack.
 */
package app.dashboard.ministatements

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity.RESULT_OK
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import app.balance.model.BalanceData
import app.dashboard.ministatements.model.MiniStatementItem
import d.a.a.a.fragment.BaseFragment
import app.livedata.Event
import app.livedata.EventObserver
import app.movemoney.model.Resource
import app.notification.AppNotification
import app.transaction.history.details.TransactionDetailsFragment
import app.ui.decoration.DividerItemDecoration
import app.util.formatAmount
import app.util.setFragment
import app.util.setMenuItemEnabledAndAlpha
import app.util.showNotification
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Implements the adapter's action interface, so row taps from the list come back to
 * onTransactionClick.
 */
class MiniStatementsFragment :
  BaseFragment("MiniStatements"),
  MiniStatementsAdapter.MiniStatementsActions {

  /**
   * Created at the end of onViewCreated, after the observers are registered. LiveData only
   * delivers once the view lifecycle has started, so showStatements can already use it.
   */
  private lateinit var miniStatementsAdapter: MiniStatementsAdapter
  private val viewModel: MiniStatementsViewModel by viewModel()
  /**
   * Assigned only in onCreateOptionsMenu. Callers that may run earlier must check isInitialized
   * first.
   */
  private lateinit var downloadMenuItem: MenuItem

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    // Removes items already in the menu so this fragment's items replace them instead of adding to
    // them.
    menu.clear()
    inflater.inflate(R.menu.menu_mini_statements, menu)
    downloadMenuItem = menu.findItem(R.id.action_download)
    // The menu can be built after the state has already arrived, so the download item starts
    // enabled only when statements have loaded and are not empty.
    val state = viewModel.statementsState.value
    setMenuItemEnabledAndAlpha(downloadMenuItem, state is Resource.KnownValue && !state.value.isNullOrEmpty())
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == R.id.action_download) {
      // Below Android 10 the PDF goes to the public Downloads folder, which needs
      // WRITE_EXTERNAL_STORAGE. From Q on it goes to the app-specific folder, which needs no
      // permission, so the list is empty and the download starts at once.
      val requiredPermissions = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        arrayOf(WRITE_EXTERNAL_STORAGE)
      } else {
        emptyArray<String>()
      }
      // Keeps only the permissions not yet granted. If the list comes out empty, no dialog is
      // needed.
      val storagePermissions = requiredPermissions.filterNot { perm ->
        ContextCompat.checkSelfPermission(requireContext(), perm) == PackageManager.PERMISSION_GRANTED
      }.toTypedArray()
      if (storagePermissions.isEmpty()) {
        downloadMiniStatementsPdf()
      } else {
        requestPermissions(storagePermissions, REQUEST_CODE_PERMISSION_DOWNLOAD_PDF)
      }
      // Consumes the click even when the download waits for the permission dialog.
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Without this the fragment's onCreateOptionsMenu is never called, and downloadMenuItem stays
    // uninitialized.
    setHasOptionsMenu(true)
    return inflater.inflate(R.layout.fragment_mini_statements, container, false)
  }

  override fun onTransactionClick(transaction: MiniStatementItem.TransactionItem) {
    val activity = requireActivity() as AppCompatActivity
    // The tapped item goes into the arguments bundle, which bundleOf accepts only for types such
    // as Parcelable or Serializable. Adding to the back stack lets Back return to this list.
    setFragment(activity, R.id.dashboard_content, TransactionDetailsFragment().apply {
      arguments = bundleOf(
        "argument_transaction_history_details" to transaction
      )
    }, addToBackStack = true)
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
    when (requestCode) {
      REQUEST_CODE_PERMISSION_DOWNLOAD_PDF -> {
        // Only one permission is ever requested, so the first result decides. A cancelled request
        // gives an empty array, then null here, and nothing happens.
        val firstResult = grantResults.firstOrNull()
        if (firstResult == PackageManager.PERMISSION_GRANTED) {
          downloadMiniStatementsPdf()
        }
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val activity = requireActivity() as AppCompatActivity
    activity.setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))
    activity.supportActionBar?.apply {
      title = getString(R.string.mini_statements_title)
      setDisplayHomeAsUpEnabled(true)
      setDisplayShowHomeEnabled(true)
    }

    viewModel.statementsState.observe(viewLifecycleOwner, Observer {
      when (it) {
        is Resource.Loading -> showLoading()
        is Resource.KnownValue -> showStatements(it.value)

        is Resource.EmptyResource -> {
          // A failed fetch opens the error screen and also clears the list with null, which
          // disables the download item.
          showErrorScreen("mini_statements_generic_error", REQUEST_CODE_FETCHING_STATEMENT)
          showStatements(null)
        }
      }
    })

    viewModel.balance.observe(viewLifecycleOwner, Observer { balance ->
      showCurrentBalance(balance.find { it?.currency == viewModel.selectedAccount })
    })

    viewModel.downloadEvents.observe(viewLifecycleOwner, EventObserver {
      when (it) {
        is Resource.Loading -> {
          // Disabled while the file is being written, so a second download cannot start during the
          // first.
          setDownloadMenuEnabled(false)
          val pdfIsDownloadingNotification =
            NotificationCompat.Builder(requireContext(), "6E3DE62E-C991-4BEE-992C-07EC189B7333")
              .setSmallIcon(R.drawable.logo_white)
              .setContentTitle(getString(R.string.mini_statements_notification_downloading_title))
              .build()
          // The downloading and downloaded notifications share one id, so the finished one takes
          // the place of the progress one.
          showNotification(pdfIsDownloadingNotification, requireContext(), AppNotification.PdfDownloading.id)
        }

        is Resource.KnownValue -> {
          setDownloadMenuEnabled(true)
          // The value is the absolute path built in downloadMiniStatementsPdf.
          val file = File(it.value)
          val intent = Intent(Intent.ACTION_VIEW).apply {
            // The authority must equal a FileProvider declared for this package with the suffix
            // ".fileprovider". If it does not, getUriForFile throws IllegalArgumentException.
            val fileUri = FileProvider.getUriForFile(
              requireContext(),
              MPesaApplication.getInstance().packageName + ".fileprovider",
              file
            )
            setDataAndType(fileUri, "application/pdf")
            // NEW_TASK is needed because the intent starts from a notification outside any
            // activity. The read grant lets the viewer open the content URI.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
          }
          // Falls back to a chooser when no activity resolves the intent directly
          val promptIntent =
            if (requireContext().packageManager.resolveActivity(intent, 0) == null) Intent.createChooser(
              intent,
              file.name
            )
            else intent
          // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
          val pendingPromptIntent = PendingIntent.getActivity(context, 0, promptIntent, PendingIntent.FLAG_IMMUTABLE)

          val pdfIsDownloadedNotification =
            NotificationCompat.Builder(requireContext(), "6E3DE62E-C991-4BEE-992C-07EC189B7333")
              .setSmallIcon(R.drawable.logo_white)
              .setContentTitle(getString(R.string.mini_statements_notification_downloaded_title))
              .setContentText(getString(R.string.mini_statements_notification_downloaded_text))
              .setContentIntent(pendingPromptIntent)
              .setAutoCancel(true)
              .build()
          // Cancels the progress notification first, then posts the finished one under the same
          // id, so it appears as a fresh alert.
          clearPdfNotification()
          showNotification(pdfIsDownloadedNotification, requireContext(), AppNotification.PdfDownloading.id)
        }

        else -> {
          // Any other result, such as EmptyResource, drops the progress notification and
          // re-enables the menu before showing the error screen.
          clearPdfNotification()
          setDownloadMenuEnabled(true)
          showErrorScreen("mini_statements_download_error", REQUEST_CODE_PDF_DOWNLOAD)
        }
      }
    })

    // The adapter calls updateEmptyView itself, so the empty text and the menu item follow the
    // list contents.
    miniStatementsAdapter = MiniStatementsAdapter(
      updateEmptyView = ::updateEmptyView,
      miniStatementsActions = this
    )
    val divider = DividerItemDecoration(
      requireContext(), RecyclerView.VERTICAL,
      R.drawable.menu_item_decorator
    )
    requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
      layoutManager = LinearLayoutManager(requireContext())
      adapter = miniStatementsAdapter
      addItemDecoration(divider)
    }
  }

  /**
   * If the service is not a NotificationManager, the cast yields null and nothing is cancelled.
   */
  private fun clearPdfNotification() {
    (requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
      ?.cancel(AppNotification.PdfDownloading.id)
  }

  private fun downloadMiniStatementsPdf() {
    // Reads the delegated property once, so the coroutine below captures the ViewModel itself.
    val viewModel = viewModel
    val title = getString(R.string.mini_statements_pdf_file_title)
    // The name carries only the day, as yyyy_MM_dd, so two downloads on the same day produce the
    // same file name.
    val nowDate = SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(Date())
    val fileName = getString(R.string.mini_statements_pdf_file_name, nowDate)
    val directory = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    } else {
      requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
    }
    val path = File(directory, fileName).absolutePath

    // Runs on the IO dispatcher in the ViewModel's scope, so it keeps going if the fragment's view
    // is destroyed. It uses postValue because it is off the main thread.
    viewModel.viewModelScope.launch(Dispatchers.IO) {
      // The PDF is built from MiniStatementsStore, not from the list on screen. A null store
      // becomes an empty list.
      val statements = MiniStatementsStore.statements.orEmpty()
      viewModel.miniStatementsRepo.downloadMiniStatementsPdf(path, title, statements).collect { result ->
        viewModel.downloadEvents.postValue(Event(result))
      }
    }
  }

  private fun setDownloadMenuEnabled(isEnabled: Boolean) {
    // The menu may not be built yet. In that case onCreateOptionsMenu sets the initial state
    // itself from the current statements.
    if (this::downloadMenuItem.isInitialized) {
      setMenuItemEnabledAndAlpha(downloadMenuItem, isEnabled)
    }
  }

  private fun updateEmptyView(isEmpty: Boolean) {
    requireView().findViewById<View>(R.id.emptyTextView).isVisible = isEmpty
    setDownloadMenuEnabled(!isEmpty)
  }

  private fun showLoading() {
    // isInvisible keeps the list's layout space while the loading group shows.
    requireView().findViewById<View>(R.id.recyclerView).isInvisible = true
    requireView().findViewById<View>(R.id.loadingGroup).isInvisible = false
    setDownloadMenuEnabled(false)
  }

  private fun showStatements(statements: List<MiniStatementItem>?) {
    requireView().findViewById<View>(R.id.recyclerView).isVisible = true
    requireView().findViewById<View>(R.id.loadingGroup).isInvisible = true
    setDownloadMenuEnabled(!statements.isNullOrEmpty())
    // Null clears the adapter. toMutableList hands the adapter its own copy rather than the
    // state's list.
    miniStatementsAdapter.submitList(statements?.toMutableList())
  }

  private fun showCurrentBalance(balanceData: BalanceData?) {
    // The amount is formatted through Double. A missing balance or amount shows
    // form_not_available.
    requireView().findViewById<TextView>(R.id.currentBalance).text =
      balanceData?.amount?.toDouble()?.formatAmount() ?: getString(R.string.form_not_available)
  }

  private fun showErrorScreen(errorCode: String, requestCode: Int) {
    logger.debug("startErrorScreen | errorCode=$errorCode")
    // The request code lets onActivityResult tell fetch errors from download errors.
    startActivityForResult(ErrorActivity.ErrorIntentFactory.createIntent(requireContext(), errorCode), requestCode)
  }

  @Suppress("DEPRECATION")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      REQUEST_CODE_FETCHING_STATEMENT -> {
        // Result code 5 from the fetch error screen closes this screen. It pops through
        // DashboardActivity, or falls back to onBackPressed when the host is another activity or
        // popFragment yields null.
        if (resultCode == 5) {
          (activity as? DashboardActivity)?.popFragment() ?: requireActivity().onBackPressed()
        }
      }

      REQUEST_CODE_PDF_DOWNLOAD -> {
        // Re-enables download after the download error screen returns RESULT_OK.
        if (resultCode == RESULT_OK) {
          setDownloadMenuEnabled(true)
        }
      }
    }
  }

  companion object {
    /**
     * Permission and activity request codes are kept distinct so each result callback matches only
     * its own request.
     */
    private const val REQUEST_CODE_PERMISSION_DOWNLOAD_PDF = 601
    private const val REQUEST_CODE_FETCHING_STATEMENT = 7
    private const val REQUEST_CODE_PDF_DOWNLOAD = 8
  }
}
