/*
 * Backs an admin page that edits news rows through ADF bindings and stores an attached file on
 * disk. An upload listener puts the chosen file's name and input stream in view scope. The dialog
 * save handler then copies the description, writes the stream under a root folder read from
 * RootFolderViewIterator, sets DocPath, commits and re-queries the news and slider iterators.
 * Cancelling the dialog reverts both iterators instead. Deleting removes the current news row,
 * commits, and removes its file from disk when the commit reports no errors. The popups and table
 * are bound components set through their setters, and the handlers that show or refresh them need
 * them set first.
 */
package com.ellavel.portal.admin.view.beans.frags;

import com.ellavel.portal.admin.view.utils.CSCUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.nav.RichCommandImageLink;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.adf.view.rich.event.PopupCanceledEvent;
import oracle.binding.OperationBinding;
import oracle.jbo.Row;

import org.apache.myfaces.trinidad.model.UploadedFile;

public class NewsAdmin
  {
    private RichPopup imagePopup;
    private RichPopup addItemPopup;
    /**
     * Only reset to null by newSliderItem and exchanged through its accessors; the upload itself
     * travels through view scope, not this field.
     */
    private UploadedFile file;
    /**
     * Names the slider image iterator that onDialogSave re-queries and onDialogCancel reverts
     * alongside the news iterator.
     */
    private String iterName = "SliderImagesViewIterator";
    /**
     * Added as a partial target after save and cancel so the table re-renders with the committed
     * or reverted rows.
     */
    private RichTable table;

    
    //#################### /NewsItems Section #################   

    
    
        public String deleteItemAction ()
          {
            DCIteratorBinding iterBinding =
              CSCUtils.findIterator ("NewsViewIterator");
            // The path is taken and the File built before Delete runs, because Delete removes this
            // row from the iterator.
            Row currentRow = iterBinding.getCurrentRow ();
            String physicalPath =
              (String) currentRow.getAttribute ("PhysicalPath");
            String docId =  ((oracle.jbo.domain.Number) currentRow.getAttribute ("DocId")).toString();
            File file = new File (physicalPath);
            CSCUtils.findOperation ("Delete").execute();
            OperationBinding commit = CSCUtils.findOperation ("Commit");
            commit.execute ();
            //refresh iterator
            DCIteratorBinding iter =
              CSCUtils.findIterator ("NewsViewIterator");
            // Re-queries so the page shows the rows as committed; the file check below reads the
            // errors of the commit binding, not of this query.
            iter.executeQuery ();
            // delete file if causes no validation errors
            if (commit.getErrors().isEmpty())
              file.delete ();
            // A null outcome keeps navigation on the same page.
            return null;
          }



        public String viewImageAction ()
          {
            return null;
          }




        public void setImagePopup (RichPopup imagePopup)
          {
            this.imagePopup = imagePopup;
          }




        public RichPopup getImagePopup ()
          {
            return imagePopup;
          }




        /**
         * Copies the viewedImage attribute of the clicked image link into view scope under the
         * same key, then opens imagePopup, which must already be bound for the show call to work.
         */
        public void vewImageListener (ActionEvent actionEvent)
          {
            RichCommandImageLink link = (RichCommandImageLink) actionEvent.getSource();        
            String path = (String) link.getAttributes().get ("viewedImage");
            AdfFacesContext.getCurrentInstance ().getViewScope ().put ("viewedImage", path);
            imagePopup.show (new RichPopup.PopupHints ());
          }




        /**
         * Runs the Commit binding; any errors stay on the binding and are not inspected here.
         */
        public String saveAction ()
          {
            OperationBinding oper = CSCUtils.findOperation("Commit");
            oper.execute();
            return null;
          }




        public void setAddItemPopup (RichPopup addItemPopup)
          {
            this.addItemPopup = addItemPopup;
          }




        public RichPopup getAddItemPopup ()
          {
            return addItemPopup;
          }




        /**
         * Runs when the add dialog is confirmed; Description takes the value of the NewsDesc
         * binding first, so the commit below includes it.
         */
        public void onDialogSave (DialogEvent dialogEvent)
          {
            CSCUtils.setBoundAttributeValue("Description", CSCUtils.getBoundAttributeValue("NewsDesc"));
            String file =
              (String) AdfFacesContext.getCurrentInstance ().getViewScope ().get ("fileName");
            // fileName is absent when no file was chosen since the last save, and DocPath then
            // keeps its current value.
            if (file != null)
              {
                String path = uploadFile ();
                CSCUtils.setBoundAttributeValue("DocPath", path);
              }
            // Commit runs after Description and DocPath are set, so the commit carries them; both
            // iterators are then re-queried so the slider and news views show the saved data.
            CSCUtils.findOperation("Commit").execute();
            CSCUtils.findIterator(iterName).executeQuery();
            CSCUtils.findIterator("NewsViewIterator").executeQuery();
            AdfFacesContext.getCurrentInstance().addPartialTarget(table);
          }




        /**
         * Reverts the current row of the slider iterator and the pending changes of
         * NewsViewIterator through CSCUtils, then re-renders the table.
         */
        public void onDialogCancel (PopupCanceledEvent popupCanceledEvent)
          {
            CSCUtils.cancelChangesCurrentRow(iterName);
            CSCUtils.cancelChanges("NewsViewIterator");
            AdfFacesContext.getCurrentInstance().addPartialTarget(table);
          }


        /**
         * A null new value, such as a cleared input, leaves any earlier upload in view scope
         * untouched.
         */
        public void uploadFileChangeListener (ValueChangeEvent valueChangeEvent)
          {
            if (valueChangeEvent.getNewValue () != null)
              {
                UploadedFile fileVal = (UploadedFile) valueChangeEvent.getNewValue ();
                try
                  {
                    // The name is stored before getInputStream is called. If that call throws, the
                    // name leaves view scope again, so the save keeps DocPath as it is.
                    AdfFacesContext.getCurrentInstance ().getViewScope ().put ("fileName",
                                               fileVal.getFilename ());
                    AdfFacesContext.getCurrentInstance ().getViewScope ().put ("fileStream",
                                               fileVal.getInputStream ());
                  }
                catch (IOException e)
                  {
                    e.printStackTrace ();
                    AdfFacesContext.getCurrentInstance ().getViewScope ().remove ("fileName");
                  }
              }
          }




        /**
         * Returns a path built from SettingName, while the bytes are written under SettingValue.
         * A failed write is thrown on, so that the save commits no path to a missing file.
         */
        private String uploadFile ()
          {
            // fileNameOnly strips any folder part the browser sends, so a full client path still
            // yields a bare name.
            String fileName =
              fileNameOnly ((String) AdfFacesContext.getCurrentInstance ().getViewScope ().get ("fileName"));
            InputStream inputStream =
              (InputStream) AdfFacesContext.getCurrentInstance ().getViewScope ().get ("fileStream");
            String path = null;
            String returnPath = null;
            String root = getRootFolder ("SettingValue");
            String rootSC = getRootFolder ("SettingName");
            
                // Each separator literal yields two backslash characters; the written and returned
                // paths differ only in their root.
                path = root + "\\\\slider\\\\" + fileName;
                returnPath = rootSC + "\\\\slider\\\\" + fileName;
              
              
                try (FileOutputStream out = new FileOutputStream (path))
                  {
                    byte buffer[] = new byte[8192];
                    int bytesRead = 0;
                    // Copies in 8192-byte chunks and writes only the bytesRead of each chunk. A
                    // missing stream fails here inside the try.
                    while ((bytesRead = inputStream.read (buffer, 0, 8192)) != -1)
                      {
                        out.write (buffer, 0, bytesRead);
                      }
                    // The explicit flush and close run before try-with-resources closes the stream
                    // again, and a second close on a FileOutputStream has no effect.
                    out.flush ();
                    out.close ();
                  }
                catch (Exception ex)
                  {
                    ex.printStackTrace ();
                    // Wrapping in an unchecked exception lets the failure leave onDialogSave,
                    // whose signature declares no checked exceptions.
                    throw new RuntimeException (ex);
                  }
                finally
                  {
                    // The stream is closed whatever happens, so it can be copied only once per
                    // upload, and the upload leaves view scope with it.
                    try {
                        if (inputStream != null)
                            inputStream.close();
                    } catch (IOException e) { /* ignore me */ }
                    AdfFacesContext.getCurrentInstance ().getViewScope ().remove ("fileName");
                    AdfFacesContext.getCurrentInstance ().getViewScope ().remove ("fileStream");
                  }

                return returnPath;
              
          }

        /**
         * Opens the add dialog: runs the Createwithparameters and CreateInsert bindings in that
         * order, clears the file field, then shows addItemPopup, which must already be bound.
         */
        public String newSliderItem ()
          {
            CSCUtils.findOperation("Createwithparameters").execute();
            CSCUtils.findOperation("CreateInsert").execute();
            file = null;
            addItemPopup.show(new RichPopup.PopupHints());
            return null;
          }





        public void setFile (UploadedFile file)
          {
            this.file = file;
          }

        public UploadedFile getFile ()
          {
            return this.file;
          }
        public void setTable (RichTable table)
          {
            this.table = table;
          }
        public RichTable getTable ()
          {
            return table;
          }

        /**
         * Reads the given column from the first row in the range of RootFolderViewIterator, and
         * returns null when that range is empty.
         */
        private String getRootFolder(String retrieveType)
          {
            DCIteratorBinding iterBinding = CSCUtils.findIterator ("RootFolderViewIterator");
            Row row = iterBinding.getRowAtRangeIndex (0);
            if (row != null)
              return (String) row.getAttribute (retrieveType);
            return null;
          }

        /**
         * Keeps the text after whichever separator comes last: C:\docs\a.png gives a.png,
         * dir/b.jpg gives b.jpg, and c.gif has neither, so idx is -1 and substring(0) returns it
         * whole; null stays null.
         */
        private static String fileNameOnly (String fileName)
          {
            if (fileName == null)
              return null;
            int idx = Math.max (fileName.lastIndexOf ('/'), fileName.lastIndexOf ('\\'));
            return fileName.substring (idx + 1);
          }
      }
