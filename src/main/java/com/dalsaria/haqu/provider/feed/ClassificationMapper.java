/*
 * Adapts ClassificationRepository.mapClassifications to the XFunc1 shape that mapBean takes. A new
 * instance is made per request so that it can carry the repository and the random-look flag from
 * loadClassifications.
 */
package com.dalsaria.haqu.provider.feed;

import com.dalsaria.haqu.provider.net.http.model.ClassificationAdapterData;
import com.dalsaria.haqu.provider.net.http.model.ClassificationBean;
import com.dalsaria.xfunc.func.XFunc1;

import java.util.List;

final class ClassificationMapper implements XFunc1<ClassificationBean, List<ClassificationAdapterData>> {

    private final ClassificationRepository repository;
    private final boolean randomLook;

    private ClassificationMapper(ClassificationRepository repository, boolean randomLook) {
        this.repository = repository;
        this.randomLook = randomLook;
    }

    public static XFunc1<ClassificationBean, List<ClassificationAdapterData>> of(ClassificationRepository repository, boolean randomLook) {
        return new ClassificationMapper(repository, randomLook);
    }

    @Override
    public List<ClassificationAdapterData> call(ClassificationBean classificationBean) {
        // Delegates to the repository, where a null bean gives a null list.
        return repository.mapClassifications(randomLook, classificationBean);
    }
}
