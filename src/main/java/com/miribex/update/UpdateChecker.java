/*
 * SwingWorker that checks for a new version and, if the user agrees, downloads the zip into
 * ./update and unpacks it there, where Installer later moves the files into place. A manual check
 * shows the waiting glass pane at once and reports when there is no update. An automatic check
 * stays silent unless an update exists and shows the glass pane only after the user accepts. Both
 * paths end by restoring the frame's previous glass pane.
 */
package com.miribex.update;

import com.miribex.main.MainFrame;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import utils.Tools;
import utils.Zip;

@SuppressWarnings("unchecked")
public class UpdateChecker extends SwingWorker
{
	private UIWaitingUpdate glasspane;
	private boolean isTheAutomaticCheck = false;
	private String newVersion = "";
	
	public UpdateChecker()
	{
		glasspane = new UIWaitingUpdate();
	}
	
	/**
	 * True marks the automatic check; the no-argument constructor gives a manual one.
	 */
	public UpdateChecker(boolean isTheAutomaticCheck)
	{
		this.isTheAutomaticCheck = isTheAutomaticCheck;
		glasspane = new UIWaitingUpdate();
	}
	
	@Override
	protected Object doInBackground() throws Exception 
	{
		// The glass pane and the dialogs are changed on the event thread, which Swing components
		// require; this worker waits for them.
		final Component oldGlasspane = MainFrame.instance.getGlassPane();
		if(!isTheAutomaticCheck)
		{
			SwingUtilities.invokeAndWait(new Runnable() {public void run() {
				glasspane.setState(UIWaitingUpdate.updateState.checking);
				MainFrame.instance.setGlassPane(glasspane);
				glasspane.setVisible(true);
				glasspane.startAnimator();
			}});
		}
		try {
			if(isNewVersionAvalible())
			{
				// A one-element array lets the anonymous Runnable pass the dialog answer back to
				// this thread, which invokeAndWait holds until the dialog closes.
				final int rep[] = new int[1];
				SwingUtilities.invokeAndWait(new Runnable() {public void run() {
					rep[0] = JOptionPane.showConfirmDialog(MainFrame.instance, "There is a new version availible.\nDo you want to download it now ?", "New version availible", JOptionPane.YES_NO_OPTION);
				}});
				if (rep[0] == JOptionPane.YES_OPTION) 
				{
					if(isTheAutomaticCheck)
					{
						SwingUtilities.invokeAndWait(new Runnable() {public void run() {
							glasspane.setState(UIWaitingUpdate.updateState.checking);
							MainFrame.instance.setGlassPane(glasspane);
							glasspane.setVisible(true);
							glasspane.startAnimator();
						}});
					}
					Thread.sleep(1000);
					glasspane.setState(UIWaitingUpdate.updateState.downloading);
					getFile("https://www.update-host.example/sfh/5104/VanguardParser.zip");
					// getFile caps its progress at 99, so 100 is shown only here, once the whole
					// file is written.
					glasspane.setPercentLoaded(100);
					Thread.sleep(1000);
					glasspane.setState(UIWaitingUpdate.updateState.extracting);
					// getFile names the output after the last URL path segment, which is why the
					// zip is found here.
					File zipfile = new File("./update/VanguardParser.zip");
					File destRep = new File("./update/");
					if(!destRep.exists())
					{
						destRep.mkdir();
					}
					Zip.decompress(zipfile, destRep, true);
					setProgress(100);
					showMessage("Quit and restart the parser in order to use upgraded version", "Succes", JOptionPane.INFORMATION_MESSAGE);
				}
			}
			else if(!isTheAutomaticCheck)
			{
				showMessage("There is no new version availible", "No new version", JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (Exception e) {
			// Any exception from the check, download or unzip lands here and still falls through
			// to restore the old glass pane.
			showMessage("There was an error while connecting to the update server", "Error connecting to update serveur", JOptionPane.ERROR_MESSAGE);
			Tools.gestionException(MainFrame.instance, e, false);
		}
		SwingUtilities.invokeAndWait(new Runnable() {public void run() {
			MainFrame.instance.setGlassPane(oldGlasspane);
			oldGlasspane.setVisible(false);
			glasspane.stopAnimator();
		}});
		return null;
	}

	private void showMessage(final String msg, final String title, final int type)
	{
		// invokeLater does not wait, so the worker goes on and restores the glass pane while the
		// message may still be open.
		SwingUtilities.invokeLater(new Runnable() {public void run() {JOptionPane.showMessageDialog(MainFrame.instance, msg, title, type); }});
	}
	
	private String getNewVersion() throws Exception
	{
		URL url = new URL("https://www.update-host.example/sfh/5104/versionparser.txt");
		InputStream in = url.openConnection().getInputStream();
		try {
			ByteArrayOutputStream buff = new ByteArrayOutputStream();
			byte chunk[] = new byte[1024];
			int nbLu;
			while((nbLu = in.read(chunk)) != -1)
			{
				buff.write(chunk, 0, nbLu);
			}
			// The whole response body becomes the version string, decoded with the platform
			// charset.
			return new String(buff.toByteArray());
		} finally {
			in.close();
		}
	}
	
	public String getFile(String address) throws IOException
	{
		return getFile(new URL(address));
	}
	
	public String getFile(URL url) throws IOException
	{
		String fileName = url.getPath();
		fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
		URLConnection uc = url.openConnection();
		int FileLenght = uc.getContentLength();
		// A response without a content length is refused, since progress is measured as a share of
		// that length.
		if(FileLenght == -1)
		{
			throw new IOException("Invalide File.");
		}
		InputStream brut = uc.getInputStream();
		InputStream entree = new BufferedInputStream(brut);
		String FileName = url.getFile();
		FileName = FileName.substring(FileName.lastIndexOf('/')+1);
		File updateDirectory = new File("./update");
		if(!updateDirectory.exists())
		{
			updateDirectory.mkdir();
		}
		File outputFile = new File(updateDirectory.getAbsolutePath()+"/"+fileName);
		try{
			FileOutputStream WritenFile = new FileOutputStream(outputFile);
			try{
				byte[] buffer = new byte[10*1024];
				int bytesRead;
				int cpt = 0;
				int progress=0;
				while((bytesRead = entree.read(buffer)) > 0){
					WritenFile.write(buffer, 0, bytesRead);
					cpt += bytesRead;
					// For example 5120 of 20480 bytes gives 25.
					progress = (int)(((float)cpt / (float)FileLenght) * 100L);
					progress = Math.min(progress, 99);
					glasspane.setPercentLoaded(progress);
				}
			}finally{
				WritenFile.close();
			}
		}finally{
			entree.close();
		}
		entree.close();
		return outputFile.getAbsolutePath();
	}
	
	public boolean isNewVersionAvalible() throws Exception
	{
		newVersion = getNewVersion();
		// Any text not exactly equal to MainFrame.VERSION, surrounding whitespace or a trailing
		// newline included, counts as a new version.
		return !newVersion.equals(MainFrame.VERSION);
	}
}
