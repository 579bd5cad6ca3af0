package seo.spider.configwindows.google;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.google.service.GoogleApiService;
import seo.spider.google.service.GoogleErrorMessages;
import seo.spider.ui.UIStateCoordinator;

/**
 * The account row of the Google dialogs: the stored accounts and "New Account", Connect (in the background:
 * a new account signs in through the browser), Disconnect, Rename, and a status line that shows the
 * connected account or the error message. Connecting is refused while a crawl runs or when the program has
 * no client credentials.
 */
public class GoogleConnectPanel extends JPanel
{
	private static final Logger logger = LogManager.getLogger(GoogleConnectPanel.class.getName());
	private static final long serialVersionUID = 1L;
	public static final String NEW_ACCOUNT = "New Account";

	private final GoogleApiService mService;
	private final Runnable mOnChange;
	private final JComboBox<String> mAccounts = new JComboBox<String>();
	private final JButton mConnect = new JButton("Connect");
	private final JButton mDisconnect = new JButton("Disconnect");
	private final JButton mRename = new JButton("Rename");
	private final JLabel mStatus = new JLabel();
	private final boolean mCanConnect;

	/**
	 * @param onChange run on the EDT after a connect, disconnect or rename
	 */
	public GoogleConnectPanel(GoogleApiService service, UIStateCoordinator uiState, boolean haveCredentials, Runnable onChange)
	{
		super(new BorderLayout());
		mService = service;
		mOnChange = onChange;
		mCanConnect = haveCredentials && (uiState == null || !uiState.isActive());
		mAccounts.setName("accounts");
		mConnect.setName("connect");
		mDisconnect.setName("disconnect");
		mRename.setName("rename");
		mStatus.setName("status");
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		row.add(new JLabel("Account:"));
		row.add(mAccounts);
		row.add(mConnect);
		row.add(mDisconnect);
		row.add(mRename);
		add(row, BorderLayout.CENTER);
		// A line of its own, so that a long error message keeps the dialog on the screen.
		mStatus.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		add(mStatus, BorderLayout.SOUTH);
		mConnect.addActionListener(e -> connect());
		mDisconnect.addActionListener(e -> {
			mService.disconnect();
			showState(null);
		});
		mRename.addActionListener(e -> rename());
		if (!haveCredentials)
		{
			mStatus.setText("No client credentials: connecting is not possible");
		}
		else if (!mCanConnect)
		{
			mStatus.setText("Connecting is not possible while a crawl runs");
		}
		showState(null);
	}

	private void connect()
	{
		String selected = (String) mAccounts.getSelectedItem();
		String accountId = selected == null || NEW_ACCOUNT.equals(selected) ? null : selected;
		mConnect.setEnabled(false);
		mStatus.setText("Connecting...");
		new SwingWorker<Void, Void>()
		{
			@Override
			protected Void doInBackground()
			{
				mService.connect(accountId);
				return null;
			}

			@Override
			protected void done()
			{
				String error = null;
				try
				{
					get();
				}
				catch (ExecutionException e)
				{
					logger.warn("Connect failed " + e.getCause());
					error = GoogleErrorMessages.describe(mService.getServiceName(), e.getCause());
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
				}
				showState(error);
			}
		}.execute();
	}

	private void rename()
	{
		String oldName = mService.getAccountName();
		String newName = JOptionPane.showInputDialog(this, "New name of the account", oldName);
		if (newName != null && !newName.trim().isEmpty() && !newName.equals(oldName))
		{
			mService.renameAccount(oldName, newName.trim());
			showState(null);
		}
	}

	/** Shows the stored accounts, the buttons' state and the status (or the error). */
	private void showState(String error)
	{
		mAccounts.removeAllItems();
		List<String> names = mService.getAccountManager().getAccountNames();
		for (String name : names)
		{
			mAccounts.addItem(name);
		}
		mAccounts.addItem(NEW_ACCOUNT);
		boolean connected = mService.isConnected();
		if (connected)
		{
			mAccounts.setSelectedItem(mService.getAccountName());
		}
		mAccounts.setEnabled(mCanConnect && !connected);
		mConnect.setEnabled(mCanConnect && !connected);
		mDisconnect.setEnabled(connected);
		mRename.setEnabled(connected);
		if (error != null)
		{
			mStatus.setText(error);
		}
		else if (mCanConnect || connected)
		{
			mStatus.setText(connected ? "Connected to " + mService.getAccountName() : "Not connected");
		}
		mOnChange.run();
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null)
		{
			// The status and the controls filled in may need more room than the dialog was packed with.
			window.pack();
		}
	}
}
