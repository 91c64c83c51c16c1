/*
 * Deletes one file from a shared repository as a bundle task. canStart reads a serialized
 * DescriptionItem from the bundle and turns its repository name and id path into repository info
 * and purge-enabled delete parameters. It passes these, with the share token provider and the
 * configured URL and owner uid, to DvFileService. The listener's isDone marks success, and accepts
 * marks a ModelException failure.
 */
package com.minonia.android.features.obtazo

import android.os.Bundle
import app.dv.repo.DvFileService
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.bridato.syncdrive.android.model.ModelException
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.RepositoryInfo
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.DeleteQueryParameters
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import com.minonia.mobilecomponents.android.ixvavio.repo.Path
import javax.inject.Provider
import sharing.FamilyShareConfiguration
import transfer.BundleTask
import transfer.BundleTaskListener

@AutoFactory
internal class DeleteFileAction(private val ixvaVioProvider: Provider<IxvaVio>,
                                @Provided private val shareTokenProvider: Provider<String>,
                                @Provided private val obtaZoConfiguration: FamilyShareConfiguration,
                                @Provided private val remoteFileManager: DvFileService) : BundleTask {

    private var taskBundle: Bundle? = null

    /**
     * Throws NullPointerException until canStart has stored a non-null bundle.
     */
    override fun getBundle(): Bundle = taskBundle!!

    override fun getType(): Int = 1

    override fun canStart(bundle: Bundle?, actionListener: BundleTaskListener?): Boolean {
        taskBundle = bundle
        // With no description_item, the method stores the bundle, notifies no listener and still
        // returns true.
        val item = bundle?.getSerializable("description_item")
        if (item != null) {
            val repositoryInfo = RepositoryInfo()
            repositoryInfo.setRepositoryName((item as DescriptionItem).getRepoName())
            val deleteQueryParameters = DeleteQueryParameters()
            val idPathList = ArrayList<Path>()
            idPathList.add(Path(item.getIdPathFile()))
            // Each task deletes a single path, and purge is requested every time.
            deleteQueryParameters.setPurge(true)
            deleteQueryParameters.setListOfBranches(idPathList)

            try {
                remoteFileManager.deleteFilesFromRepo(ixvaVioProvider,
                        shareTokenProvider,
                        obtaZoConfiguration.getObtaZoUrl().toString(),
                        obtaZoConfiguration.getOwnerUid(),
                        repositoryInfo,
                        deleteQueryParameters,
                        item.getFileType())
                actionListener?.isDone(this)
            } catch (e: ModelException) {
                actionListener?.accepts(this)
            }

        }

        // True is returned on every path, including failure.
        return true
    }
}
