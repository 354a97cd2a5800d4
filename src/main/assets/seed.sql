INSERT INTO question (ques_id, ques_no, question, question_type, question_image, option_type, option1, option2, option3, option4, correct_answer_no, answer) VALUES
(1, 1, 'Near a pedestrian crossing, when the pedestrians are waiting to cross the road, you should', 'Text', '', 'Text', 'Sound the horn and proceed', 'Slow down, sound the horn and pass', 'Stop the vehicle and wait till the pedestrians cross the road', '', 3, 'Stop the vehicle and wait till the pedestrians cross the road'),
(2, 2, 'You are approaching a narrow bridge and another vehicle is about to enter the bridge from the other side. You should', 'Text', '', 'Text', 'Increase the speed and try to cross the bridge as fast as possible', 'Put on the headlight and pass the bridge', 'Wait till the other vehicle crosses the bridge and then proceed', '', 3, 'Wait till the other vehicle crosses the bridge and then proceed'),
(3, 3, 'When a vehicle is involved in an accident causing injury to any person', 'Text', '', 'Text', 'Take the vehicle to the nearest police station and report the accident', 'Stop the vehicle and report to the police station', 'Take all reasonable steps to secure medical attention to the injured and report to the nearest police station within 24 hours', '', 3, 'Take all reasonable steps to secure medical attention to the injured and report to the nearest police station within 24 hours'),
(4, 4, 'On a road designated as one way', 'Text', '', 'Text', 'Parking is prohibited', 'Overtaking is prohibited', 'Should not drive in reverse gear', '', 3, 'Should not drive in reverse gear'),
(5, 5, 'You can overtake a vehicle in front', 'Text', '', 'Text', 'Through the right side of that vehicle', 'Through the left side', 'Through the left side, if the road is wide', '', 1, 'Through the right side of that vehicle'),
(6, 6, 'When an ambulance is approaching', 'Text', '', 'Text', 'Allow passage if there are no vehicles from the front side', 'No preference need be given', 'The driver shall allow free passage by drawing to the side of the road', '', 3, 'The driver shall allow free passage by drawing to the side of the road'),
(7, 7, 'Drunken driving', 'Text', '', 'Text', 'Allowed in private vehicles only', 'Allowed at night', 'Prohibited in all vehicles', '', 3, 'Prohibited in all vehicles'),
(8, 8, 'A learner licence is valid for', 'Text', '', 'Text', 'Three months', 'Six months', 'One year', 'Two years', 2, 'Six months'),
(9, 9, 'The maximum speed of a motor car in a city is decided by', 'Text', '', 'Text', 'The driver', 'The local traffic authority', 'The vehicle maker', 'The insurance company', 2, 'The local traffic authority'),
(10, 10, 'When a vehicle approaches an unguarded railway level crossing, before crossing it the driver shall', 'Text', '', 'Text', 'Stop the vehicle on the left side of the road, get down, go to the railway track and ensure that no train is coming', 'Sound the horn and cross the track as fast as possible', 'Cross the track at normal speed', '', 1, 'Stop the vehicle on the left side of the road, get down, go to the railway track and ensure that no train is coming'),
(11, 11, 'Fog lamps are used', 'Text', '', 'Text', 'At night', 'When there is mist or fog', 'When the opposite vehicle does not dim its light', '', 2, 'When there is mist or fog'),
(12, 12, 'Red traffic light means', 'Text', '', 'Text', 'Slow down', 'Stop the vehicle behind the stop line', 'Proceed with care', 'Sound the horn', 2, 'Stop the vehicle behind the stop line'),
(13, 13, 'The insurance certificate of a private vehicle must be carried', 'Text', '', 'Text', 'Only on long journeys', 'At all times while driving', 'Only at night', '', 2, 'At all times while driving'),
(14, 14, 'A vehicle coming from the right at an unmarked crossroad', 'Text', '', 'Text', 'Must give way to you', 'Should be given way', 'Must stop', '', 2, 'Should be given way'),
(15, 15, 'Using a mobile phone while driving is', 'Text', '', 'Text', 'Allowed with one hand', 'Allowed at low speed', 'Not allowed', '', 3, 'Not allowed'),
(16, 16, 'The minimum age for a licence to drive a motor car is', 'Text', '', 'Text', '16 years', '18 years', '20 years', '21 years', 2, '18 years'),
(17, 17, 'This sign means', 'Sign', 'sign_stop', 'Text', 'Stop', 'Slow down', 'Give way', '', 1, 'Stop'),
(18, 18, 'This sign means', 'Sign', 'sign_no_entry', 'Text', 'One way', 'No entry', 'Road closed', '', 2, 'No entry'),
(19, 19, 'This sign means', 'Sign', 'sign_no_parking', 'Text', 'Parking allowed', 'No stopping', 'No parking', '', 3, 'No parking'),
(20, 20, 'This sign means', 'Sign', 'sign_school_ahead', 'Text', 'School ahead', 'Pedestrian crossing', 'Children playground', '', 1, 'School ahead'),
(21, 21, 'This sign means', 'Sign', 'sign_hospital', 'Text', 'First aid post', 'Hospital', 'Rest place', 'Police station', 2, 'Hospital'),
(22, 22, 'This sign means', 'Sign', 'sign_horn_prohibited', 'Text', 'Horn prohibited', 'Sound the horn', 'Silence zone ends', '', 1, 'Horn prohibited'),
(23, 23, 'This sign means', 'Sign', 'sign_pedestrian_crossing', 'Text', 'Pedestrians prohibited', 'Pedestrian crossing', 'School ahead', '', 2, 'Pedestrian crossing'),
(24, 24, 'Which of these signs means No entry?', 'Text', '', 'Sign', 'sign_stop', 'sign_no_parking', 'sign_no_entry', 'sign_hospital', 3, 'No entry');
INSERT INTO exam (exam_id, state_id, total_time_millis, total_questions, min_correct, is_time_per_que) VALUES
(1, 12, 300000, 10, 6, 1),
(2, 12, 480000, 15, 9, 0);
INSERT INTO language (language_id, language_name) VALUES (1, 'ગુજરાતી'), (2, 'English');
INSERT INTO state (state_id, state_name) VALUES (12, 'Gujarat');
